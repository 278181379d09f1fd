/*
 * Shows image directories as rows, each with the folder name, its photo count and up to four
 * preview thumbnails; tapping a row opens the photo list for that folder. setDirectories replaces
 * the adapter's list and redraws every row. Each holder keeps the directory it last bound, so its
 * click handler knows which bucket to open.
 */
package cleaner.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.cleaner.app.R;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import dramerix.a.activity.detail.PhotoListActivity;

import com.dalrevex.common.bean.ImageBean;
import com.dalrevex.common.bean.ImageDirectory;
import com.dalrevex.common.utils.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

public class ImageFolderAdapter extends RecyclerView.Adapter {

    /**
     * Owned list of rows; starts empty, so getItemCount returns 0 before the first setDirectories
     * call.
     */
    List<ImageDirectory> directories;

    public ImageFolderAdapter() {
        directories = new ArrayList<>();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((ImageFolderViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public ImageFolderViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_folder_item, parent, false);
        return new ImageFolderViewHolder(view);
    }

    public void bindHolder(@NonNull ImageFolderViewHolder holder, int position) {
        holder.bind(directories.get(position));
    }

    @Override
    public int getItemCount() {
        return directories.size();
    }

    public void setDirectories(List<ImageDirectory> directories) {
        // Copies the entries into the owned list rather than keeping the caller's list, then
        // redraws all rows because no per-item change is worked out.
        this.directories.clear();
        this.directories.addAll(directories);
        notifyDataSetChanged();
    }

    class ImageFolderViewHolder extends BaseViewHolder2<ImageDirectory> {

        TextView title;
        TextView count;
        ImageView[] thumbnails;

        /**
         * Set on every bind, so onClick opens the folder this recycled holder shows now.
         */
        ImageDirectory directory;

        ImageFolderViewHolder(View view) {
            super(view);
            this.thumbnails = new ImageView[4];
            // The holder itself is the click listener, which routes taps to onClick below.
            rootView.setOnClickListener(this);
            title = rootView.findViewById(R.id.tittle);
            count = rootView.findViewById(R.id.count);
            thumbnails[0] = rootView.findViewById(R.id.image1);
            thumbnails[1] = rootView.findViewById(R.id.image2);
            thumbnails[2] = rootView.findViewById(R.id.image3);
            thumbnails[3] = rootView.findViewById(R.id.image4);
        }

        public void bind(ImageDirectory directory) {
            this.directory = directory;
            title.setText(directory.getName());

            List<ImageBean> images = directory.getList();
            int photoCount = images.size();
            count.setText(rootView.getResources().getString(R.string.photo_size, photoCount));

            // Every thumbnail is hidden first, so a recycled holder that showed four previews
            // shows only two when rebound to a folder with two images.
            for (ImageView imageView : thumbnails) {
                imageView.setVisibility(View.INVISIBLE);
            }
            // Only the first four images get previews: with 7 images, indexes 0 to 3 load and the
            // rest are skipped; with 3, the else branch fills thumbnails 0 to 2 and the fourth
            // stays hidden; with none, all four stay hidden.
            if (photoCount > 4) {
                for (int i = 0; i < 4; i++) {
                    ImageBean imageBean = images.get(i);
                    ImageView view = thumbnails[i];
                    thumbnails[i].setVisibility(View.VISIBLE);
                    ImageLoader2.getInstance().loadImage(rootView.getContext(), view, imageBean.data);
                }
            } else {
                for (int i = 0; i < photoCount; i++) {
                    ImageBean imageBean = images.get(i);
                    ImageView view = thumbnails[i];
                    thumbnails[i].setVisibility(View.VISIBLE);
                    ImageLoader2.getInstance().loadImage(rootView.getContext(), view, imageBean.data);
                }
            }
        }

        @Override
        public void onClick(View v) {
            PhotoListActivity.start(v.getContext(), directory.getMbucket_id(), directory.getName());
        }
    }
}
