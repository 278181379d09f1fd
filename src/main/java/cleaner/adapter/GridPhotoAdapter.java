/*
 * Shows photos in a grid with rounded, center-cropped thumbnails and a checkbox in each cell, and
 * tracks which photos are ticked. allPhotos drives the rows, and selectedPhotos is kept in step
 * with it by setPhotos, selectAll, selectNone and the checkbox toggle. Every change to the
 * selection calls the listener's updateCheck, and the selection can be read back as file paths.
 * Tapping a cell outside its checkbox opens the file instead of selecting it.
 */
package cleaner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.yoctsxi.axkc.R;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dalrevex.clearmaster.utils.LogUtils2;
import com.dalrevex.common.bean.FileInfo;
import com.dalrevex.common.utils.ClickUtils;
import com.dalrevex.common.utils.GlideRoundTransform;

import java.util.ArrayList;
import java.util.List;

public class GridPhotoAdapter extends RecyclerView.Adapter<GridPhotoAdapter.PhotoViewHolder> {
    private final ArrayList<FileInfo> allPhotos = new ArrayList<>();
    /**
     * Membership is tested with FileInfo's equals through contains and remove.
     */
    private final ArrayList<FileInfo> selectedPhotos = new ArrayList<>();
    private PhotoSelectListener listener;
    /**
     * Built once in the constructor and shared by every bind, so every thumbnail gets the same
     * crop and rounding.
     */
    private final RequestOptions options;

    public GridPhotoAdapter(Context context) {
        options = new RequestOptions()
                .centerCrop()
                .transform(new GlideRoundTransform(context, 6));
    }

    public void setListener(PhotoSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Copies the entries into this adapter's own list, so later changes to the caller's list are
     * not seen. The old selection is dropped because it belonged to the previous set, and the
     * listener is told before the grid redraws.
     */
    public void setPhotos(List<FileInfo> photos) {
        allPhotos.clear();
        allPhotos.addAll(photos);
        selectedPhotos.clear();
        if (listener != null) {
            listener.updateCheck();
        }
        notifyDataSetChanged();
    }

    public void selectAll() {
        LogUtils2.logDebug("GridPhotoAdapter", "selectAll");
        selectedPhotos.clear();
        // The selection now matches allPhotos, so 12 photos give 12 selected paths.
        selectedPhotos.addAll(allPhotos);
        if (listener != null) {
            listener.updateCheck();
        }
        notifyDataSetChanged();
    }

    public void selectNone() {
        LogUtils2.logDebug("GridPhotoAdapter", "selectNothing");
        selectedPhotos.clear();
        if (listener != null) {
            listener.updateCheck();
        }
        notifyDataSetChanged();
    }

    /**
     * Adds the photo when it is absent and removes it when present. No notify call is made because
     * the checkbox already shows its new state; only the listener is told.
     */
    public void toggleSelect(FileInfo photo) {
        if (!selectedPhotos.contains(photo)) {
            selectedPhotos.add(photo);
        } else {
            selectedPhotos.remove(photo);
        }
        if (listener != null) {
            listener.updateCheck();
        }
    }

    public List<String> getSelectedPaths() {
        List<String> paths = new ArrayList<>();
        // Paths come out in the order the photos were ticked, not in grid order. Ticking the third
        // photo and then the first gives the third path first. After selectAll the order is grid
        // order.
        for (FileInfo photo : selectedPhotos) {
            paths.add(photo.getmPath());
        }
        return paths;
    }

    /**
     * Returns the same paths as getSelectedPaths, typed as an ArrayList.
     */
    public ArrayList<String> getSelectedPathList() {
        ArrayList<String> paths = new ArrayList<>();
        for (FileInfo photo : selectedPhotos) {
            paths.add(photo.getmPath());
        }
        return paths;
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cleaner_photo_item, parent, false);
        return new PhotoViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull PhotoViewHolder holder, int position) {
        FileInfo photo = allPhotos.get(position);
        holder.bind(photo);
    }

    @Override
    public int getItemCount() {
        return allPhotos.size();
    }

    public interface PhotoSelectListener {
        void updateCheck();
    }

    class PhotoViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        CheckBox checkBox;
        View rootView;

        PhotoViewHolder(View v) {
            super(v);
            rootView = v;
            thumbnail = v.findViewById(R.id.thumbnail);
            checkBox = v.findViewById(R.id.select);
        }

        void bind(final FileInfo photo) {
            Glide.with(thumbnail.getContext()).load(photo.getmPath()).apply(options).into(thumbnail);
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickUtils.openFile(thumbnail.getContext(), photo.getmPath());
                }
            });
            // Set on every bind because a recycled holder keeps the previous cell's check state.
            checkBox.setChecked(selectedPhotos.contains(photo));
            // A click listener is used rather than a checked-change listener, so the setChecked
            // call above does not trigger toggleSelect.
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleSelect(photo);
                }
            });
        }
    }
}
