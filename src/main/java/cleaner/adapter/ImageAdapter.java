/*
 * Shows ImageItem entries in a multi-type list, building each row as an ImageItemViewHolder from
 * the cleaner_image_item layout. The listener given to the constructor is handed to every holder
 * it creates, and filling a row is left to the holder's bind.
 */
package cleaner.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.cleaner.app.R;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrevex.clearmaster.model.ImageItem;

import me.drakeet.multitype.ItemViewBinder;

public class ImageAdapter extends ItemViewBinder {

    private final FileActionListener listener;

    public ImageAdapter(FileActionListener listener) {
        this.listener = listener;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createImageHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        bindImage((ImageItemViewHolder) holder, (ImageItem) item);
    }

    protected ImageItemViewHolder createImageHolder(LayoutInflater inflater, ViewGroup parent) {
        // Inflating with attachToRoot false lets the RecyclerView attach the row itself; the same
        // listener instance goes to every holder.
        return new ImageItemViewHolder(inflater.inflate(R.layout.cleaner_image_item, parent, false), listener);
    }

    protected void bindImage(ImageItemViewHolder holder, ImageItem item) {
        holder.bind(item);
    }
}
