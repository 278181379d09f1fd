/*
 * Lists files with size, modified date, an icon, a media tag and an optional check box, and tracks
 * the selected files with their summed size. The context passed to the constructor must implement
 * `SelectionCallback`: `toggleFile`, `selectAll` and `clearSelection` all report the selected and
 * total counts to it. Tapping a row's detail area walks up the view's context chain to
 * `DeepItemListActivity` and asks it to show that file's path. `setFiles` only replaces the data
 * and does not notify, so the screen changes at the next notify call.
 */
package xxx.adapter;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrevex.clearmaster.utils.DateFormatter;
import com.dalrevex.clearmaster.utils.FileSizeFormatter;
import com.dalrevex.common.bean.FileInfo;
import com.dalrevex.common.utils.FileUtils;
import com.dalrevex.common.utils.IconLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import xxx.a.activity.clean.DeepItemListActivity;
import xxx.utils.ThumbnailLoader;

public class LargeFilesAdapter extends RecyclerView.Adapter<LargeFilesAdapter.BaseFileViewHolder> {

    /**
     * The files in display order; the adapter position indexes this list.
     */
    private final List<FileInfo> files = new ArrayList<>();
    /**
     * The selected entries; `getSelectedFiles` returns this same list object, not a copy.
     */
    private final ArrayList<FileInfo> selectedFiles = new ArrayList<>();
    // 选择状态改变的回调接口
    SelectionCallback callback = null;
    /**
     * Running sum of `getmSizeNum` over the selected files, updated by `toggleFile`, `selectAll`
     * and `clearSelection`; `getTotalSize` does not read it.
     */
    private long totalSize = 0;
    private LayoutInflater inflater = null;

    public LargeFilesAdapter(Context context) {
        this.context = context;
        // The cast throws ClassCastException when the context does not implement
        // `SelectionCallback`, so only such contexts can build this adapter.
        this.callback = (SelectionCallback) context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * 向上查找DeepItemListActivity
     */
    public static DeepItemListActivity getDetailActivity(View view) {
        // For example, if the view's context is a theme wrapper whose base is the activity, the
        // first pass does not match, unwraps to the activity and returns it. The method returns
        // null once the chain reaches a context that is not a ContextWrapper.
        Context context = view.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof DeepItemListActivity) {
                return (DeepItemListActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * 按下单个列表项
     */
    private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            DeepItemListActivity activity = getDetailActivity(view);
            activity.detail(files.get(position).getmPath());
        }
    };

    /**
     * 获取当前所有的选择项
     */
    public ArrayList<FileInfo> getSelectedFiles() {
        return this.selectedFiles;
    }

    /**
     * 设置文件列表
     */
    public void setFiles(List<FileInfo> src) {
        files.clear();
        files.addAll(src);
    }

    /**
     * 点击Check，切换Check状态，并通知listener
     *
     * @param notify 是否刷新整个列表
     */
    private void toggleFile(FileInfo item, boolean notify) {
        // Selecting a 5000-byte file while 3000 bytes are selected makes `totalSize` 8000; tapping
        // the same file again brings it back to 3000.
        if (!this.selectedFiles.contains(item)) {
            this.selectedFiles.add(item);
            this.totalSize += item.getmSizeNum();
        } else {
            this.selectedFiles.remove(item);
            this.totalSize -= item.getmSizeNum();
        }
        // Reports the counts before any redraw, for example 2 of 10 files, where 10 is the full
        // list size.
        this.callback.selectNumberChanged(this.selectedFiles.size(), this.getFileCount());
        // Check box clicks pass false because the widget already shows its new state, so a full
        // redraw is not needed.
        if (notify) {
            this.notifyDataSetChanged();
        }
    }

    /**
     * 全选
     */
    public void selectAll() {
        this.selectedFiles.clear();
        this.totalSize = 0;
        // Rebuilds the selection from scratch, so the sum equals the size of all files and no
        // entry is counted twice.
        for (FileInfo item : this.files) {
            this.selectedFiles.add(item);
            this.totalSize += item.getmSizeNum();
        }
        // Here the list is redrawn before the callback runs, while `toggleFile` calls back first.
        this.notifyDataSetChanged();
        this.callback.selectNumberChanged(this.selectedFiles.size(), this.getFileCount());
    }


    public long getTotalSize() {
        // Sums every listed file whatever is selected: files of 1, 2 and 3 bytes give 6.
        long totallength = 0L;
        for (int i = 0; i < files.size(); i++) {
            totallength += files.get(i).getmSizeNum();
        }
        return totallength;
    }

    /**
     * 一个都不选
     */
    public void clearSelection() {
        this.selectedFiles.clear();
        this.totalSize = 0;
        this.notifyDataSetChanged();
        this.callback.selectNumberChanged(this.selectedFiles.size(), this.getFileCount());
    }

    public int getFileCount() {
        // Same as `getItemCount`, the full size of `files`.
        return this.getItemCount();
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    @NonNull
    @Override
    public BaseFileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.scan_file_list_item, parent, false);
        return new FileItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseFileViewHolder holder, int position) {
        holder.bind(files.get(position));
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an item's id changes when the list is reordered.
        return position;
    }

    /**
     * A generic base, so each subclass's `bind` takes its own item type; `onBindViewHolder` calls
     * it through the raw type with a `FileInfo`.
     */
    abstract class BaseFileViewHolder<T> extends RecyclerView.ViewHolder implements View.OnClickListener {
        BaseFileViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        abstract void bind(T item);

        @Override
        public void onClick(View v) {

        }
    }

    /**
     * 选择状态改变的回调接口
     */
    public interface SelectionCallback {
        /**
         * 通知选中项或全选数发生了变化
         *
         * @param selected 已选数
         * @param count    总数
         */
        void selectNumberChanged(int selected, int count);
    }

    /**
     * When false, every row hides its check box and unchecks it; the default is true.
     */
    boolean checkable = true; //是否需要check
    /**
     * Field initializers run before the constructor body, so the context set in the constructor is
     * the one `bind` passes to the icon and thumbnail loaders.
     */
    Context context = null;

    class FileItemViewHolder extends BaseFileViewHolder<FileInfo> {
        CheckBox checkBox;
        TextView name;
        TextView size;
        TextView description;
        ImageView icon;
        ImageView tagIcon;
        RelativeLayout detailLayout;

        FileItemViewHolder(View itemView) {
            super(itemView);
            this.checkBox = itemView.findViewById(R.id.file_check);
            this.icon = itemView.findViewById(R.id.file_image);
            this.tagIcon = itemView.findViewById(R.id.file_image_Tag);
            this.name = itemView.findViewById(R.id.file_name);
            this.size = itemView.findViewById(R.id.file_size);
            this.description = itemView.findViewById(R.id.file_description_name);
            this.detailLayout = (RelativeLayout) itemView.findViewById(R.id.detail_layout);
        }

        @Override
        void bind(FileInfo info) {
            // Each bind stores the absolute path as a tag on the name, the description and the
            // detail layout; the detail click later reads the path back from that tag.
            File file = new File(info.getmPath());
            this.name.setTag(file.getAbsolutePath());
            this.description.setTag(file.getAbsolutePath());
            this.detailLayout.setTag(file.getAbsolutePath());
            this.checkBox.setTag(file);

            // 显示摘要
            String bigdata = FileSizeFormatter.format(info.getmSizeNum());
            // The byte count is formatted for display by `FileSizeFormatter`.
            this.size.setText(bigdata);

            // The modify time is multiplied by 1000 as a long before formatting, for example 1500
            // becomes 1500000.
            String rmSize = DateFormatter.format(info.getModifyTime() * 1000L);
            this.description.setText(rmSize);

            // 加载文件图标
            IconLoader.getInstance().loadIcon(context, this.icon, file);

            ThumbnailLoader.load(context, this.name, file);
            //判断是否是媒体文件
            if (FileUtils.isMediaType(FileUtils.getExtension(file.getName()))) {
                // Both branches set the visibility so a recycled row does not keep the previous
                // file's media tag.
                this.tagIcon.setVisibility(View.VISIBLE);
            } else {
                this.tagIcon.setVisibility(View.GONE);
            }

            // 更新选中图标
            if (checkable) {
                // `setChecked` is reset on every bind from the selection list, so reused holders
                // show the right state.
                this.checkBox.setVisibility(View.VISIBLE);
                this.checkBox.setChecked(selectedFiles.contains(info));
            } else {
                this.checkBox.setVisibility(View.GONE);
                this.checkBox.setChecked(false);
            }

            /**  详细布局点击 跳转到查看详细信息界面  */
            detailLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DeepItemListActivity activity = getDetailActivity(v);
                    // The path comes from the tag that the last `bind` set, so it always matches
                    // the file this row shows now.
                    activity.detail((String) v.getTag());
                }
            });

            this.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes false because the box has already changed its own checked state.
                    toggleFile(info, false);
                }
            });
        }
    }

}
