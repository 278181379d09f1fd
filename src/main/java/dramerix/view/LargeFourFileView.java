/*
 * Shows up to four file rows and a clean button with a total size, filled asynchronously through
 * ResultCallback.onResult. The constructor looks up all child views and shows the progress bar.
 * onResult replaces selectedFiles, and refreshView then hides the progress bar and picks one of
 * three states: files present, no files but a non-empty cached list, or nothing. Each bound row
 * opens its file on tap through openFile. The clean button hands selectedFiles to ScanResultHolder
 * before opening a deep link.
 */
package dramerix.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import app.tab.ResultCallback;
import cleaner.data.ScanResultHolder;
import app.utils.CleanDataCache;
import app.utils.DeepLinkLauncher;

import com.obrinex.fraud.utils.OpenUtils;
import com.dalrevex.clearmaster.utils.DbFileUtils;
import com.dalrevex.clearmaster.utils.LogUtils2;
import com.dalrevex.common.bean.FileInfo;
import com.dalrevex.common.utils.ClickUtils;
import com.dalrevex.common.utils.ImageLoader2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LargeFourFileView implements View.OnClickListener, ResultCallback<FileInfo> {
    private final Context context;
    /**
     * Holds the latest result from onResult. refreshView binds at most the first four entries but
     * sums the sizes of all of them, and the clean button hands all of them over.
     */
    private final ArrayList<FileInfo> selectedFiles = new ArrayList<>();
    private TextView headerText;
    private TextView cleanButton;
    private TextView finishText;
    private ImageView emptyImage;
    private ViewGroup contentLayout;
    private ProgressBar progressBar;
    /**
     * Parallel arrays indexed 0 to 3; bindItem(fileInfo, i) writes index i of each one.
     */
    private final ViewGroup[] itemLayouts = new ViewGroup[4];
    private final ImageView[] itemIcons = new ImageView[4];
    private final ImageView[] tagIcons = new ImageView[4];
    private final TextView[] nameViews = new TextView[4];
    private final TextView[] sizeViews = new TextView[4];
    private final View rootView;
    /**
     * Holds the paths of the rows bound in the last refresh, at most four. It is cleared at the
     * start of refreshView.
     */
    private final ArrayList<String> pathList = new ArrayList<>();

    public LargeFourFileView(View rootView) {
        this.rootView = rootView;
        this.context = rootView.getContext();
        initViews();
    }

    /**
     * Must run before onResult, because refreshView dereferences every field assigned here. It is
     * public, so calling it again re-resolves the views and re-attaches the clean listener.
     */
    public void initViews() {
        headerText = (TextView) rootView.findViewById(R.id.header);
        cleanButton = (TextView) rootView.findViewById(R.id.clean);
        cleanButton.setOnClickListener(this);

        emptyImage = (ImageView) rootView.findViewById(R.id.image);
        finishText = (TextView) rootView.findViewById(R.id.finish_text);

        contentLayout = (ViewGroup) rootView.findViewById(R.id.contentLayout);
        itemLayouts[0] = (ViewGroup) rootView.findViewById(R.id.item_1);
        itemLayouts[1] = (ViewGroup) rootView.findViewById(R.id.item_2);
        itemLayouts[2] = (ViewGroup) rootView.findViewById(R.id.item_3);
        itemLayouts[3] = (ViewGroup) rootView.findViewById(R.id.item_4);
        itemIcons[0] = (ImageView) rootView.findViewById(R.id.imageView1);
        itemIcons[1] = (ImageView) rootView.findViewById(R.id.imageView2);
        itemIcons[2] = (ImageView) rootView.findViewById(R.id.imageView3);
        itemIcons[3] = (ImageView) rootView.findViewById(R.id.imageView4);
        tagIcons[0] = (ImageView) rootView.findViewById(R.id.imageView_tag1);
        tagIcons[1] = (ImageView) rootView.findViewById(R.id.imageView_tag2);
        tagIcons[2] = (ImageView) rootView.findViewById(R.id.imageView_tag3);
        tagIcons[3] = (ImageView) rootView.findViewById(R.id.imageView_tag4);
        nameViews[0] = (TextView) rootView.findViewById(R.id.name_1);
        nameViews[1] = (TextView) rootView.findViewById(R.id.name_2);
        nameViews[2] = (TextView) rootView.findViewById(R.id.name_3);
        nameViews[3] = (TextView) rootView.findViewById(R.id.name_4);
        sizeViews[0] = (TextView) rootView.findViewById(R.id.size_1);
        sizeViews[1] = (TextView) rootView.findViewById(R.id.size_2);
        sizeViews[2] = (TextView) rootView.findViewById(R.id.size_3);
        sizeViews[3] = (TextView) rootView.findViewById(R.id.size_4);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
        // The progress bar stays visible until the first onResult, when refreshView hides it.
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResult(List<FileInfo> fileInfos) {
        selectedFiles.clear();
        selectedFiles.addAll(fileInfos);
        refreshView();
    }

    private void refreshView() {
        progressBar.setVisibility(View.GONE);

        pathList.clear();
        // The cached list goes through filterDeleted only when it has entries; its size is then
        // added to the header count.
        List<FileInfo> cache = CleanDataCache.loadFileList();
        if (cache != null && cache.size() > 0) {
            cache = CleanDataCache.filterDeleted(cache);
        }
        if (selectedFiles.size() > 0) {
            finishText.setVisibility(View.GONE);
            emptyImage.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            cleanButton.setVisibility(View.VISIBLE);
            long totalSize = 0;
            int i = 0;
            // Example with 2 results and 3 cached entries: the header count is 5, rows 0 and 1 are
            // bound, rows 2 and 3 are hidden, and the button shows the sum of both result sizes.
            if (selectedFiles.size() < 4) {
                int size = selectedFiles.size() + (cache == null ? 0 : cache.size());
                headerText.setText(context.getString(R.string.big_four_file_tittle, size));
                for (i = 0; i < selectedFiles.size(); i++) {
                    FileInfo fileInfo = selectedFiles.get(i);
                    totalSize += fileInfo.getmSizeNum();
                    pathList.add(fileInfo.getmPath());
                    bindItem(fileInfo, i);
                }
                for (; i < 4; i++) {
                    itemLayouts[i].setVisibility(View.GONE);
                }
            } else {
                // Example with 6 results and no cache: the header count is 6, and only rows 0 to 3
                // are bound and added to pathList, but the button total sums all six sizes. No row
                // is hidden here because all four are bound visible.
                int size = selectedFiles.size() + (cache == null ? 0 : cache.size());
                headerText.setText(context.getString(R.string.big_four_file_tittle, size));
                for (int j = 0; j < 4; j++) {
                    FileInfo fileInfo = selectedFiles.get(j);
                    pathList.add(fileInfo.getmPath());
                    bindItem(fileInfo, j);
                }
                for (i = 0; i < selectedFiles.size(); i++) {
                    totalSize += selectedFiles.get(i).getmSizeNum();
                }
            }
            String formatSize = DbFileUtils.formatSize(totalSize);
            cleanButton.setText(context.getString(R.string.detail_clean) + "(" + formatSize + ")");
        } else {
            // With no results but cached entries, the header counts only the filtered cache and
            // the rows are hidden. The button's top margin is set to zero when its layout params
            // support margins, and the button then shows a fixed literal label. Nothing restores
            // that margin in later refreshes.
            if (cache != null && cache.size() > 0) {
                finishText.setVisibility(View.GONE);
                emptyImage.setVisibility(View.GONE);
                headerText.setText(context.getString(R.string.big_four_file_tittle, cache.size()));
                contentLayout.setVisibility(View.GONE);
                ViewGroup.LayoutParams layoutParams = cleanButton.getLayoutParams();
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layoutParams;
                    params.topMargin = 0;
                    cleanButton.setLayoutParams(params);
                }
                cleanButton.setText("立即查看");
                cleanButton.setVisibility(View.VISIBLE);
            } else {
                // With neither results nor cache, only the cleaned header, the finish text and the
                // empty image stay visible.
                headerText.setText(R.string.big_four_file_tittle_clean);
                finishText.setVisibility(View.VISIBLE);
                emptyImage.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
                cleanButton.setVisibility(View.GONE);
            }
        }
    }

    private void bindItem(FileInfo fileInfo, int i) {
        itemLayouts[i].setVisibility(View.VISIBLE);
        // The listener captures this row's FileInfo, so rebinding a slot replaces it with a
        // listener for the new file.
        itemLayouts[i].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFile(fileInfo.getmPath());
            }
        });
        File file = new File(fileInfo.getmPath());
        ImageLoader2.getInstance().loadImage(context, itemIcons[i], file);
        // The tag icon shows when ClickUtils.isTagged accepts the file name's extension. It is
        // hidden otherwise, so a reused slot never keeps a previous file's tag.
        if (ClickUtils.isTagged(ClickUtils.getFileExtension(file.getName()))) {
            tagIcons[i].setVisibility(View.VISIBLE);
        } else {
            tagIcons[i].setVisibility(View.GONE);
        }
        nameViews[i].setText(fileInfo.getmName());
        String formatSize = DbFileUtils.formatSize(fileInfo.getmSizeNum());
        sizeViews[i].setText(formatSize);
    }

    @Override
    public void onClick(View v) {
        // Only the clean button is handled here; row taps use the listeners set in bindItem.
        // selectedFiles is stored in ScanResultHolder before the deep link opens.
        if (v.getId() == R.id.clean) {
            ScanResultHolder.getInstance().setFileInfos(selectedFiles);
            OpenUtils.openUrl(v.getContext(), DeepLinkLauncher.deepLinkPrefix + "big_file_clean&need_unlock=true");
        }
    }

    public void openFile(String str) {
        // A fast repeat tap returns without opening anything. Any exception from
        // ClickUtils.openFile is printed and logged, not rethrown.
        if (ClickUtils.isFastClick()) {
            return;
        }
        try {
            ClickUtils.openFile(context, str);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils2.logError("LargeFourFileView", "detail:" + e.getMessage());
        }
    }
}
