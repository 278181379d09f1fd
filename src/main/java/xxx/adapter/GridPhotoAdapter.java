/*
 * Displays image files in a grid, each cell with a rounded thumbnail and a check box, and keeps a
 * separate list of selected files. `setFiles`, `selectAll` and `selectNone` rebuild or clear the
 * selection, tell the `SelectionListener`, and then redraw every cell. Toggling one box only
 * changes the selection and tells the listener, because the widget already shows its new checked
 * state. Tapping a cell opens the file, and the selected paths can be read back in selection
 * order.
 */
package xxx.adapter;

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
import com.dalrevex.common.utils.FileUtils;
import com.dalrevex.common.utils.GlideRoundTransform;

import java.util.ArrayList;
import java.util.List;

public class GridPhotoAdapter extends RecyclerView.Adapter<GridPhotoAdapter.PhotoViewHolder> {

    /**
     * 设置选中的回调接口
     */
    public interface SelectionListener {
        /**
         * 通知选中项或全选数发生了变化
         */
        void updateCheck();
    }

    /**
     * Every file shown in the grid; a file's index in this list is its adapter position.
     */
    private final ArrayList<FileInfo> allFiles = new ArrayList<>();
    // 已经选中的文件
    private final ArrayList<FileInfo> selectedFiles = new ArrayList<>();
    /**
     * Built once: a center crop, then the rounded transform with the value 6. The same options are
     * applied to every thumbnail instead of being rebuilt on each bind.
     */
    private final RequestOptions imageOptions;
    /**
     * Optional: every method that changes the selection checks it for null before calling it.
     */
    private SelectionListener listener;

    public GridPhotoAdapter(Context context) {
        this.imageOptions = new RequestOptions()
                .centerCrop()
                .transform(new GlideRoundTransform(context, 6));
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Copies `src` instead of keeping the caller's list, so later changes to `src` do not reach
     * the grid until `setFiles` runs again. The selection is cleared because old entries may not
     * be in the new list.
     */
    public void setFiles(List<FileInfo> src) {
        allFiles.clear();
        allFiles.addAll(src);
        this.selectedFiles.clear();
        if (null != this.listener) {
            this.listener.updateCheck();
        }
        notifyDataSetChanged();
    }

    /**
     * 全选
     */
    public void selectAll() {
        LogUtils2.log("GridPhotoAdapter", "selectAll");
        this.selectedFiles.clear();
        // The same `FileInfo` objects are added, so the `contains` check in `bind` finds every
        // file and all boxes show as checked after the redraw.
        this.selectedFiles.addAll(this.allFiles);
        if (null != this.listener) {
            this.listener.updateCheck();
        }
        notifyDataSetChanged();
    }

    /**
     * 一个都不选
     */
    public void selectNone() {
        LogUtils2.log("GridPhotoAdapter", "selectNothing");
        this.selectedFiles.clear();
        if (null != this.listener) {
            this.listener.updateCheck();
        }
        notifyDataSetChanged();
    }

    /**
     * 点击Check，切换Check状态，并通知listener
     */
    public void toggleSelection(FileInfo item) {
        // `contains` and `remove` use `FileInfo.equals`. Adding only when an item is absent keeps
        // duplicates out, so one `remove` fully unselects the item.
        if (!this.selectedFiles.contains(item)) {
            this.selectedFiles.add(item);
        } else {
            this.selectedFiles.remove(item);
        }
        // There is no `notifyDataSetChanged` here because the click has already changed the box's
        // checked state; only the listener needs the update.
        if (null != this.listener) {
            this.listener.updateCheck();
        }
    }

    /**
     * 取当前选中的文件
     */
    public List<String> getSelectedPaths() {
        // Maps each selected file to its path in selection order: the click order after toggles,
        // or `allFiles` order after `selectAll`.
        List<String> retPath = new ArrayList<>();
        for (FileInfo file : selectedFiles) {
            retPath.add(file.getmPath());
        }
        return retPath;
    }

    /**
     * 取当前选中的文件
     */
    public ArrayList<String> getSelectedPathList() {
        // Gives the same paths as `getSelectedPaths`, typed as `ArrayList` for callers that need
        // that concrete type.
        ArrayList<String> retPath = new ArrayList<>();
        for (FileInfo file : selectedFiles) {
            retPath.add(file.getmPath());
        }
        return retPath;
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cleaner_photo_item, parent, false);
        return new PhotoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PhotoViewHolder holder, int position) {
        // Works only because `bind` resets the checked state and both listeners on each call,
        // since RecyclerView reuses holders across positions.
        holder.bind(this.allFiles.get(position));
    }

    @Override
    public int getItemCount() {
        return this.allFiles.size();
    }

    class PhotoViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        CheckBox checkBox;
        View rootView;

        PhotoViewHolder(@NonNull View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.thumbnail = itemView.findViewById(R.id.thumbnail);
            this.checkBox = (CheckBox) itemView.findViewById(R.id.select);
        }

        /**
         * Each call replaces the image request, both click listeners and the checked state, so
         * nothing is left over from the file a recycled holder showed before.
         */
        void bind(FileInfo info) {
            // 显示图片
            Glide.with(thumbnail.getContext()).load(info.getmPath()).apply(imageOptions).into(thumbnail);
            // 点击进行打开
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the cell's own path through `FileUtils`, using the thumbnail's
                    // context.
                    FileUtils.openFile(thumbnail.getContext(), info.getmPath());
                }
            });
            // 更新选中图标
            this.checkBox.setChecked(selectedFiles.contains(info));
            // This is a click listener rather than a checked-change listener, so the `setChecked`
            // call above never toggles the selection while binding.
            this.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleSelection(info);
                }
            });
        }
    }
}
