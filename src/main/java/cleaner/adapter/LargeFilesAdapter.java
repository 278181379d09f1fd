/*
 * RecyclerView adapter that lists files as checkable rows, keeping a selection list and a running
 * byte sum, and reporting each selection change to the hosting context. That context must
 * implement SelectionListener. setFiles copies a new list in without notifying the RecyclerView.
 * onCreateViewHolder and onBindViewHolder delegate to createItemViewHolder and bindViewHolder,
 * which build and fill a FileViewHolder. Checkbox clicks in a row call toggleSelection, while taps
 * on the detail area walk the view's context chain to reach DeepItemListActivity and open the
 * file's detail.
 */
package cleaner.adapter;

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
import android.cleanup.app.R;

import androidx.recyclerview.widget.RecyclerView;

import dramerix.a.activity.clean.DeepItemListActivity;
import app.utils.ApkNameLoader;

import com.dalrevex.clearmaster.utils.DateUtils;
import com.dalrevex.clearmaster.utils.DbFileUtils;
import com.dalrevex.common.bean.FileInfo;
import com.dalrevex.common.utils.ClickUtils;
import com.dalrevex.common.utils.ImageLoader2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LargeFilesAdapter extends RecyclerView.Adapter {

    /**
     * Backing list; setFiles copies into it, so later changes to the caller's list do not reach
     * the adapter.
     */
    private final List<FileInfo> files = new ArrayList<>();

    /**
     * Selected files in the order they were picked; membership uses FileInfo equality through
     * contains and remove.
     */
    private final ArrayList<FileInfo> selectedFiles = new ArrayList<>();

    private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            DeepItemListActivity activity = findActivity(view);
            activity.detail(files.get(position).getmPath());
        }
    };
    /**
     * When false, bind hides every checkbox and unchecks it, whatever the selection holds.
     */
    boolean selectionMode = true;
    Context context = null;
    SelectionListener listener = null;
    /**
     * Sum of getmSizeNum over selectedFiles, kept in step by toggleSelection, selectAll and
     * clearSelection.
     */
    private long selectedSize = 0;
    private LayoutInflater inflater = null;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        bindViewHolder((BaseFileViewHolder) holder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createItemViewHolder(viewGroup, i);
    }

    /**
     * The cast makes a context that does not implement SelectionListener fail here with
     * ClassCastException, not later on the first selection.
     */
    public LargeFilesAdapter(Context context) {
        super();
        this.context = context;
        listener = (SelectionListener) context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Unwraps ContextWrapper layers, such as themed wrappers, until it meets DeepItemListActivity;
     * it returns null when the chain holds none.
     */
    public static DeepItemListActivity findActivity(View view) {
        Context context = view.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof DeepItemListActivity) {
                return (DeepItemListActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }

        return null;
    }

    public ArrayList<FileInfo> getSelectedFiles() {
        return selectedFiles;
    }

    /**
     * Selection is not touched, so selectedFiles and selectedSize may still count files that are
     * no longer listed.
     */
    public void setFiles(List<FileInfo> files) {
        this.files.clear();
        this.files.addAll(files);
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    public BaseFileViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.scan_file_list_item, parent, false);
        return new FileViewHolder(view);
    }

    public void bindViewHolder(BaseFileViewHolder holder, int position) {
        holder.bind(files.get(position));
    }

    /**
     * Adds or removes the file and moves selectedSize by its size. For example, with 1000
     * selected, ticking a file of 500 gives 1500, and unticking it gives 1000 again. The listener
     * then gets the new count and the list size. A checkbox click passes refresh false because the
     * box already shows its new state.
     */
    private void toggleSelection(FileInfo file, boolean refresh) {
        if (selectedFiles.contains(file)) {
            selectedFiles.remove(file);
            selectedSize -= file.getmSizeNum();
        } else {
            selectedFiles.add(file);
            selectedSize += file.getmSizeNum();
        }
        listener.selectNumberChanged(selectedFiles.size(), getFileCount());
        if (refresh) {
            notifyDataSetChanged();
        }
    }

    public void selectAll() {
        // Clearing first stops files that were already selected from being added twice and keeps
        // selectedSize equal to the sum over the whole list.
        selectedFiles.clear();
        selectedSize = 0;
        for (FileInfo file : files) {
            selectedFiles.add(file);
            selectedSize += file.getmSizeNum();
        }
        notifyDataSetChanged();
        listener.selectNumberChanged(selectedFiles.size(), getFileCount());
    }

    /**
     * Sums every listed file, selected or not; an empty list gives 0.
     */
    public long getTotalSize() {
        long total = 0;
        for (FileInfo file : files) {
            total += file.getmSizeNum();
        }
        return total;
    }

    public void clearSelection() {
        selectedFiles.clear();
        selectedSize = 0;
        notifyDataSetChanged();
        listener.selectNumberChanged(selectedFiles.size(), getFileCount());
    }

    public int getFileCount() {
        return getItemCount();
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change when the list is replaced.
        return position;
    }

    public interface SelectionListener {
        void selectNumberChanged(int selectFileCount, int totalFileCount);
    }

    /**
     * Generic row holder; subclasses fill bind, and the shared onClick does nothing.
     */
    abstract class BaseFileViewHolder<T> extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        BaseFileViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * 把数据bind到View
         */
        abstract void bind(T data);

        @Override
        public void onClick(View view) {

        }
    }

    class FileViewHolder extends BaseFileViewHolder<FileInfo> {
        CheckBox checkBox;
        ImageView icon;
        ImageView tagIcon;
        TextView nameText;
        TextView sizeText;
        TextView descText;
        RelativeLayout detailLayout;

        FileViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.file_check);
            icon = itemView.findViewById(R.id.file_image);
            tagIcon = itemView.findViewById(R.id.file_image_Tag);
            nameText = itemView.findViewById(R.id.file_name);
            sizeText = itemView.findViewById(R.id.file_size);
            descText = itemView.findViewById(R.id.file_description_name);
            detailLayout = itemView.findViewById(R.id.detail_layout);
        }

        @Override
        void bind(FileInfo file) {
            File f = new File(file.getmPath());
            // The absolute path is stored as a tag so that click handlers can read it from the
            // clicked view.
            nameText.setTag(f.getAbsolutePath());
            descText.setTag(f.getAbsolutePath());
            detailLayout.setTag(f.getAbsolutePath());
            checkBox.setTag(f);
            sizeText.setText(DbFileUtils.formatSize(file.getmSizeNum()));
            // Modify time is scaled by 1000 from seconds to milliseconds before formatting; the
            // long literal keeps the product from overflowing int.
            String date = DateUtils.formatDateSlash(file.getModifyTime() * 1000L);
            descText.setText(date);
            ImageLoader2.getInstance().loadImage(context, icon, f);
            ApkNameLoader.setApkName(context, nameText, f);

            String ext = ClickUtils.getFileExtension(f.getName());
            // Both branches set visibility because recycled holders keep the previous row's state.
            if (ClickUtils.isTagged(ext)) {
                tagIcon.setVisibility(View.VISIBLE);
            } else {
                tagIcon.setVisibility(View.GONE);
            }

            // Checked state is derived from selectedFiles on every bind, so a recycled checkbox
            // never keeps an old tick.
            if (selectionMode) {
                checkBox.setVisibility(View.VISIBLE);
                checkBox.setChecked(selectedFiles.contains(file));
            } else {
                checkBox.setVisibility(View.GONE);
                checkBox.setChecked(false);
            }
            // Listeners are replaced on each bind so that they capture this row's file rather than
            // a recycled one.
            detailLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DeepItemListActivity activity = findActivity(view);
                    activity.detail((String) view.getTag());
                }
            });
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleSelection(file, false);
                }
            });
        }
    }

}
