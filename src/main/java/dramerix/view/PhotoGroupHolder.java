/*
 * Controls a card that previews a group of photos. It shows a loading bar until a list of files
 * arrives through onListResult. It then shows a count, a coloured description and up to four Glide
 * thumbnails, or a finished image when nothing qualifies. The mode given at construction sets the
 * header text, whether only files of at least 10 MB are kept, and whether the fourth thumbnail
 * gets a "+count" mask. files, paths, photoCount and totalSize are rebuilt on each result and read
 * by the thumbnail and visibility code, and any click on the card opens PhotoFolderActivity.
 */
package dramerix.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import app.tab.ListCallback;
import dramerix.a.activity.detail.PhotoFolderActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dalrevex.common.bean.FileInfo;
import com.dalrevex.common.utils.GlideRoundTransform;

import java.util.ArrayList;
import java.util.List;

public class PhotoGroupHolder implements View.OnClickListener, ListCallback<FileInfo, String, Object> {

    public static final String TAG = "IIIl\u0399";
    private final View                 root;
    private final Context              context;
    /**
     * Shared by every thumbnail load: center crop first, then GlideRoundTransform created with 6.
     */
    private final RequestOptions       requestOptions;
    /**
     * Four fixed slots that refreshThumbnails fills in order from paths.
     */
    private final ImageView[]          thumbViews = new ImageView[4];
    private final ViewGroup            contentLayout;
    private final ViewGroup            bottomLayout;
    private final TextView             descView;
    private final TextView             headerView;
    private final TextView             finishText;
    private final ImageView            imageView;
    private final View                 imageParent;
    private final TextView             maskText;
    private       ProgressBar          progressBar;
    private       int                  photoCount    = 0;
    private       long                 totalSize     = 0;
    // 1: all photos, 2: large photos (10 MB and up), 3: photos with overflow count
    private       int                  mode          = 1;
    private final ArrayList<FileInfo>  files         = new ArrayList<>();
    private final ArrayList<String>    paths         = new ArrayList<>();

    /**
     * mode is expected to be 1, 2 or 3; any other value leaves the header and description
     * untouched and keeps every file.
     */
    public PhotoGroupHolder(View root, int mode) {
        this.root = root;
        this.mode = mode;
        this.context = root.getContext();
        this.requestOptions = new RequestOptions()
                .centerCrop()
                .transform(new GlideRoundTransform(context, 6));

        contentLayout = root.findViewById(R.id.contentLayout);
        bottomLayout = root.findViewById(R.id.bottom_content);
        descView = root.findViewById(R.id.desc);
        headerView = root.findViewById(R.id.header);
        finishText = root.findViewById(R.id.finish_text);
        imageView = root.findViewById(R.id.image);
        imageParent = root.findViewById(R.id.imageView4_parent);
        maskText = root.findViewById(R.id.imageView4_mask_txt);
        thumbViews[0] = root.findViewById(R.id.imageView1);
        thumbViews[1] = root.findViewById(R.id.imageView2);
        thumbViews[2] = root.findViewById(R.id.imageView3);
        thumbViews[3] = root.findViewById(R.id.imageView4);
        progressBar = root.findViewById(R.id.progress_bar);

        progressBar = root.findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.VISIBLE);

        root.setOnClickListener(this);

        // Runs while photoCount is still 0, so the first description shows a count of zero until a
        // result arrives.
        updateHeader();
    }

    @Override
    public void onListResult(List<FileInfo> data) {
        // A null or empty list hides the whole card and keeps the previous files and counts.
        if (data != null && data.size() > 0) {
            root.setVisibility(View.VISIBLE);
            this.files.clear();
            this.paths.clear();
            photoCount = 0;
            totalSize = 0;
            for (FileInfo path : data) {
                // Mode 2 keeps only files of at least 10 * 1024 * 1024 = 10,485,760 bytes, so a 9
                // MB photo is skipped. If every file is skipped, photoCount stays 0 and the card
                // stays visible, showing the finished image.
                if (mode == 2 && path.getmSizeNum() < 1024 * 1024 * 10) {
                    continue;
                }
                files.add(path);
                paths.add(path.getmPath());
                totalSize += path.getmSizeNum();
                photoCount++;
            }

            refreshThumbnails();
        } else {
            root.setVisibility(View.GONE);
        }
    }

    private void updateHeader() {
        updateDescription();
        switch (mode) {
            case 1:
                headerView.setText(context.getString(R.string.my_photo));
                break;
            case 2:
                headerView.setText(context.getString(R.string.large_photo));
                break;
            case 3:
                headerView.setText(context.getString(R.string.my_photo1));
                break;
        }
    }

    private void updateDescription() {
        String desc1 = context.getString(R.string.find_text);
        // The count is taken from photoCount at call time, so this must run again after a result
        // changes it.
        String desc2 = context.getString(R.string.photo_num, photoCount);
        String desc;

        switch (mode) {
            case 1:
            case 3: {
                SpannableStringBuilder builder = new SpannableStringBuilder();
                builder.append(desc1);
                builder.append(desc2);
                // The red span starts where desc1 ends and stops at the current end, so only the
                // count text desc2 is red; the closing phrase appended next falls outside it
                // because the span is exclusive at both ends.
                builder.setSpan(new ForegroundColorSpan(Color.RED), desc1.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                desc = context.getString(R.string.find_photo);
                builder.append(desc);
                descView.setText(builder);
            } break;
            case 2: {
                SpannableStringBuilder builder = new SpannableStringBuilder();
                builder.append(desc1);
                builder.append(desc2);
                builder.setSpan(new ForegroundColorSpan(Color.RED), desc1.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                desc = context.getString(R.string.find_large_photo);
                builder.append(desc);
                descView.setText(builder);
            } break;
        }
    }

    private void refreshThumbnails() {
        updateVisibility();
        // With no kept photos the thumbnails and description are not touched; updateVisibility has
        // already hidden their layouts.
        if (photoCount > 0) {
            updateDescription();
            if (mode == 3 && imageParent != null) {
                // The mask shows only when there are more photos than slots, e.g. 7 photos give
                // "+7" over the fourth thumbnail; the text is the full count, not the overflow.
                if (photoCount > 4) {
                    imageParent.setVisibility(View.VISIBLE);
                    maskText.setText("+" + photoCount);
                } else {
                    imageParent.setVisibility(View.GONE);
                }
            }

            // Four or more photos fill every slot with the first four paths; later paths are not
            // shown.
            if (photoCount >= 4) {
                int index = 0;
                for (ImageView imageView : thumbViews) {
                    imageView.setVisibility(View.VISIBLE);
                    Glide.with(context)
                            .load(paths.get(index))
                            .apply(requestOptions)
                            .into(imageView);
                    index++;
                }
            } else {
                // With fewer than four, only the first photoCount views are filled. The rest are
                // cleared and hidden.
                int index = 0;
                for (String path : paths) {
                    ImageView imageView = thumbViews[index];

                    imageView.setVisibility(View.VISIBLE);
                    Glide.with(context)
                            .load(path)
                            .apply(requestOptions)
                            .into(imageView);
                    index++;
                }
                // Cancels any earlier Glide load into the unused slots so an image from a
                // previous, larger result is not left showing; INVISIBLE keeps their space in the
                // layout.
                for (; index < thumbViews.length; index++) {
                    Glide.with(context).clear(thumbViews[index]);
                    thumbViews[index].setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    public void updateVisibility() {
        // The loading bar made visible in the constructor is hidden once a non-empty result is
        // processed.
        progressBar.setVisibility(View.GONE);
        // update visibility
        if (photoCount > 0) {
            contentLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);

            imageView.setVisibility(View.GONE);
            finishText.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            finishText.setVisibility(View.VISIBLE);

            contentLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Every click opens the same folder screen, whatever the mode or contents.
        PhotoFolderActivity.start(v.getContext());
    }
}
