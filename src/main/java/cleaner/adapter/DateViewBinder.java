/*
 * A MultiType item binder that turns DateItem entries into date-header rows. Each DateViewHolder
 * it creates gets the same selection listener and the same position value given to this binder's
 * constructor, and binding is delegated to the holder's bindItem.
 */
package cleaner.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.yoctsxi.axkc.R;

import androidx.annotation.NonNull;

import com.dalrevex.clearmaster.model.DateItem;

import me.drakeet.multitype.ItemViewBinder;

public class DateViewBinder extends ItemViewBinder<DateItem, DateViewHolder> {
    private final DateSelectionListener listener;
    /**
     * This value is fixed when the binder is built and shared by every holder; it is not the
     * adapter position of the row.
     */
    private  int  position =0;

    public DateViewBinder(DateSelectionListener listener,int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    protected DateViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
        return createDateViewHolder(layoutInflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull DateViewHolder dateViewHolder, @NonNull DateItem dateItem) {
        bindDateViewHolder(dateViewHolder, dateItem);
    }

    @NonNull
    protected DateViewHolder createDateViewHolder(LayoutInflater layoutInflater, @NonNull ViewGroup parent) {
        // Inflating against the parent with attach set to false applies the parent's layout
        // params, while RecyclerView still does the attaching.
        return new DateViewHolder(layoutInflater.inflate(R.layout.cleaner_date_item, parent, false), listener,position);
    }

    protected void bindDateViewHolder(@NonNull DateViewHolder holder, @NonNull DateItem item) {
        holder.bindItem(item);
    }


}
