/*
 * Lists FileInfo records in a RecyclerView with a checkbox per row and tracks which records are
 * selected, reporting counts to the context that created it. Item type drives both layout and
 * counting: type 2 rows are title tiles that are never counted, and other rows use the file
 * layout. When setFiles loads a list, type 1 rows start out selected, while getSelectedPaths
 * returns only the paths of type 0 rows. The constructor's context must implement
 * OnSelectNumberListener, because setFiles, toggleSelection, selectAll and clearSelection each
 * call it with the selected count and fileCount. Tapping a row's detail area finds the enclosing
 * FileListActivity through the context chain and passes it the row's path.
 */
package cleaner.adapter;

import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.cleaner.app.R;

import androidx.recyclerview.widget.RecyclerView;

import dramerix.a.activity.detail.FileListActivity;

import app.utils.ApkNameLoader;

import com.blankj.utilcode.util.ResourceUtils;
import com.obrinex.fraud.InitApp;
import com.dalrevex.clearmaster.utils.DateUtils;
import com.dalrevex.clearmaster.utils.DbFileUtils;
import com.dalrevex.common.bean.FileInfo;
import com.dalrevex.common.utils.ClickUtils;
import com.dalrevex.common.utils.ImageLoader2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileAdapter extends RecyclerView.Adapter {
    /**
     * Holds a copy of the list given to setFiles, so later changes to the caller's list are not
     * seen.
     */
    private final List<FileInfo> fileList = new ArrayList<>();
    /**
     * Membership is tested with contains and remove, which rely on FileInfo equality.
     */
    private final ArrayList<FileInfo> selectedFiles = new ArrayList<>();

    private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            FileListActivity activity = findActivity(view);
            if (activity != null && fileList != null && position < fileList.size()) {
                FileInfo info = fileList.get(position);
                if (info != null) {
                    activity.detail(fileList.get(position).getmPath());
                }
            }
        }
    };
    /**
     * When false, bind hides every checkbox and unchecks it.
     */
    boolean selectable = true;
    Context context = null;
    /**
     * The number of non-tile records counted by the last setFiles; selection changes never alter
     * it.
     */
    private int fileCount;
    OnSelectNumberListener selectListener = null;
    /**
     * Sum of getmSizeNum over records added by toggleSelection or selectAll; selectAll and
     * clearSelection reset it to zero.
     */
    private long selectedSize = 0;
    private LayoutInflater inflater = null;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder returns a FileViewHolder or its subclass
        // TileViewHolder.
        bindHolder((FileViewHolder) holder, position);
    }

    /**
     * Returns null for a null view, or when the chain reaches a context that is neither a wrapper
     * nor a FileListActivity. For example, a view whose context is a ContextThemeWrapper around
     * the activity resolves after one unwrap.
     */
    public static FileListActivity findActivity(View view) {
        if (view == null)
            return null;
        Context context = view.getContext();
        // Walk up the base contexts until a FileListActivity is found.
        while (!(context instanceof FileListActivity)) {
            if (context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            } else {
                return null;
            }
        }
        return (FileListActivity) context;
    }

    public List<String> getSelectedPaths() {
        List<String> selected = new ArrayList<>();
        for (FileInfo info : selectedFiles) {
            // Only type 0 records contribute paths, so type 1 records that setFiles preselected
            // are left out here.
            if (info.getItemType() == 0) {
                selected.add(info.getmPath());
            }
        }
        return selected;
    }

    public int getSelectedCount() {
        int count = 0;
        for (FileInfo info : selectedFiles) {
            // Type 2 tile records are not counted even if they are in the list.
            if (info.getItemType() != 2) {
                count++;
            }
        }
        return count;
    }

    public ArrayList<FileInfo> getSelectedFiles() {
        // Returns the live list, not a copy, so changes made through it skip the listener and
        // selectedSize.
        return selectedFiles;
    }

    public void setFiles(List<FileInfo> fileList) {
        // The list is copied into the adapter's own list rather than kept by reference.
        this.fileList.clear();
        this.fileList.addAll(fileList);

        // Rebuilds the selection from scratch: every non-tile record adds to fileCount, and type 1
        // records are preselected. For example, types [2, 0, 1, 1] give fileCount 3 with two
        // records selected.
        selectedFiles.clear();
        fileCount = 0;
        for (FileInfo info : fileList) {
            if (info.getItemType() != 2) {
                fileCount++;
                if (info.getItemType() == 1) {
                    selectedFiles.add(info);
                }
            }
        }
        // The listener hears the new counts before the rows are redrawn.
        this.selectListener.selectNumberChanged(selectedFiles.size(),
                getFileCount());
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.fileList.size();
    }

    public FileViewHolder createHolder(ViewGroup parent, int type) {
        // The type comes from getItemViewType, which is the record's item type, so type 2 gets the
        // tile layout. A null record falls back to view type 0 and gets the file layout.
        if (type == 2) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.file_list_item_tile, parent, false);
            return new TileViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.file_list_item, parent, false);
            return new FileViewHolder(itemView);
        }
    }


    // 绑定数据到视图
    public void bindHolder(FileViewHolder holder, int position) {
        holder.bind(this.fileList.get(position));
    }

    // 订阅选中文件通知
    public interface OnSelectNumberListener {
        void selectNumberChanged(int number, int all);
    }

    /**
     * Flips membership and adjusts selectedSize by the record's size; a record of size 500 adds
     * 500, and a second toggle subtracts it again. The checkbox passes refresh false because its
     * own checked state already shows the change.
     */
    private void toggleSelection(FileInfo info, boolean refresh) {
        if (selectedFiles.contains(info)) {
            selectedFiles.remove(info);
            selectedSize -= info.getmSizeNum();
        } else {
            selectedFiles.add(info);
            selectedSize += info.getmSizeNum();
        }
        selectListener.selectNumberChanged(selectedFiles.size(), getFileCount());
        if (refresh)
            notifyDataSetChanged();
    }

    public void selectAll() {
        selectedFiles.clear();
        selectedSize = 0;
        for (FileInfo info : fileList) {
            if (info.getItemType() != 2) {
                selectedFiles.add(info);
                selectedSize += info.getmSizeNum();
            }
        }
        notifyDataSetChanged();
        selectListener.selectNumberChanged(selectedFiles.size(), getFileCount());
    }

    public void clearSelection() {
        selectedFiles.clear();
        selectedSize = 0;
        notifyDataSetChanged();
        selectListener.selectNumberChanged(selectedFiles.size(), getFileCount());
    }

    public FileAdapter(Context context) {
        this.context = context;
        // The cast throws ClassCastException if the context does not implement
        // OnSelectNumberListener.
        this.selectListener = (OnSelectNumberListener) context;
        inflater = LayoutInflater.from(context);
    }

    public int getFileCount() {
        return this.fileCount;
    }

    class FileViewHolder extends BaseViewHolder2<FileInfo> {
        TextView nameView;
        TextView sizeView;
        TextView descView;
        ImageView thumb;
        ImageView tagIcon;
        CheckBox checkBox;
        RelativeLayout detailLayout;

        FileViewHolder(View view) {
            super(view);
            checkBox = (CheckBox) view.findViewById(R.id.file_check);
            thumb = (ImageView) view.findViewById(R.id.file_image);
            tagIcon = (ImageView) view.findViewById(R.id.file_image_Tag);
            nameView = (TextView) view.findViewById(R.id.file_name);
            sizeView = (TextView) view.findViewById(R.id.file_size);
            descView = (TextView) view.findViewById(R.id.file_description_name);
            detailLayout = (RelativeLayout) view.findViewById(R.id.detail_layout);
        }

        /**
         * Real records that have a path take their name, thumbnail and tag icon from the file on
         * disk. Other records use the name and icon fields stored on the record.
         */
        public void bind(FileInfo info) {
            if (info == null) {
                return;
            }

            if (info.isReal() && !TextUtils.isEmpty(info.getmPath())) {
                File selectedFile = new File(info.getmPath());
                // The absolute path is stored as a view tag; the detail click handler later reads
                // it back from detailLayout's tag.
                nameView.setTag(selectedFile.getAbsolutePath());
                descView.setTag(selectedFile.getAbsolutePath());
                detailLayout.setTag(selectedFile.getAbsolutePath());
                checkBox.setTag(selectedFile);
                String fileSize = DbFileUtils.formatSize(info.getmSizeNum());
                sizeView.setText(fileSize);

                // getModifyTime is multiplied by 1000, so it is treated as seconds and converted
                // to milliseconds; 1700 becomes 1700000.
                String time = DateUtils.formatDateSlash(info.getModifyTime() * 1000L);
                descView.setText(time);
                ImageLoader2.getInstance().loadImage(context, thumb, selectedFile);
                ApkNameLoader.setApkName(context, nameView, selectedFile);

                // Show the tag icon only for tagged file types
                String tagIconType = ClickUtils.getFileExtension(selectedFile.getName());
                if (ClickUtils.isTagged(tagIconType)) {
                    tagIcon.setVisibility(View.VISIBLE);
                } else {
                    tagIcon.setVisibility(View.GONE);
                }
            } else {
                // With a null tag, a tap on the detail area passes null to
                // FileListActivity.detail.
                detailLayout.setTag(null);
                tagIcon.setVisibility(View.GONE);
                nameView.setText(info.getmName());
                String fileSize = DbFileUtils.formatSize(info.getmSizeNum());
                sizeView.setText(fileSize);
                String time = DateUtils.formatDateSlash(info.getModifyTime() * 1000L);
                descView.setText(time);
                // Icon precedence: a named drawable first, then a resource id, then an image path;
                // otherwise the image is cleared.
                if (!TextUtils.isEmpty(info.getIconName())) {
                    try {
                        thumb.setImageResource(ResourceUtils.getDrawableIdByName(info.getIconName()));
                    } catch (Exception e) {
                        // keep the current image if the icon can't be set
                    }
                } else if (info.getIconRes() != 0) {
                    //bind icon image
                    try {
                        thumb.setImageResource(info.getIconRes());
                    } catch (Exception e) {
                        // keep the current image if the icon can't be set
                    }
                } else if (!TextUtils.isEmpty(info.getImagePath())) {
                    thumb.setImageBitmap(ClickUtils.loadImageBitmap(InitApp.getAppContext(), info.getImagePath()));
                } else {
                    thumb.setImageDrawable(null);
                }
                // A name ending in .txt overrides whichever icon was chosen above.
                if(info.getmName() != null && info.getmName().endsWith(".txt")) {
                    thumb.setImageResource(R.drawable.file_txt);
                }
            }

            if (selectable) {
                checkBox.setVisibility(View.VISIBLE);
                // The checked state is recomputed from selectedFiles on every bind because row
                // views are recycled.
                checkBox.setChecked(selectedFiles.contains(info));
            } else {
                checkBox.setVisibility(View.GONE);
                checkBox.setChecked(false);
            }

            // New listeners are attached on each bind so they act on this row's record and tag,
            // not on a recycled row's earlier data.
            detailLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FileListActivity act = findActivity(v);
                    if (null != act) {
                        act.detail((String) v.getTag());
                    }
                }
            });
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleSelection(info, false);
                }
            });
        }

        @Override
        public void onClick(View v) {

        }
    }

    class TileViewHolder extends FileViewHolder {
        TextView titleView;

        TileViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.tv_title);
        }

        /**
         * Replaces the parent bind entirely: only the title is set, and no checkbox or detail
         * listeners are attached.
         */
        @Override
        public void bind(FileInfo info) {
            //text title
            titleView.setText(info.getmName());
            titleView.setTextColor(info.getTitleColor());
        }

        @Override
        public void onClick(View v) {

        }
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the item id.
        return position;
    }

    /**
     * Counts the same non-tile records as fileCount, but from the current list on each call.
     */
    public int countVisibleItems() {
        int visibleCount = 0;
        if (fileList != null) {
            for (FileInfo info : fileList) {
                if (info.getItemType() != 2) {
                    visibleCount++;
                }
            }
        }
        return visibleCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the end and null records fall back to the default view type 0.
        if (fileList != null && fileList.size() > position && fileList.get(position) != null) {
            return fileList.get(position).getItemType();
        }
        return super.getItemViewType(position);
    }
}
