/*
 * Binds FileItem rows in a MultiType list: each holder is inflated from the file item layout and
 * given the shared listener, then filled through its own bind call.
 */
package cleaner.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.cleaner.app.R;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrevex.clearmaster.model.FileItem;

import me.drakeet.multitype.ItemViewBinder;

public class FileItemBinder extends ItemViewBinder {
    private final FileActionListener listener;

    public FileItemBinder(FileActionListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // Both casts assume this binder is registered only for FileItem and only sees holders it
        // created; anything else throws ClassCastException.
        FileItemViewHolder viewHolder = (FileItemViewHolder) holder;
        FileItem fileItem = (FileItem) item;
        bindItem(viewHolder, fileItem);
    }

    /**
     * Protected hooks, so a subclass can swap the holder or the binding step without redoing the
     * casts above.
     */
    protected FileItemViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new FileItemViewHolder(inflater.inflate(R.layout.cleaner_file_item, parent, false), listener);
    }

    protected void bindItem(FileItemViewHolder holder, FileItem fileItem) {
        holder.bind(fileItem);
    }
}
