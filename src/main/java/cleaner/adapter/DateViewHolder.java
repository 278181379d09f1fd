/*
 * A view holder for a date-header row that shows the compact date and a toggle button labelled
 * from the item's isSelected flag. A click flips that flag on the bound DateItem itself, updates
 * the label, and then notifies the listener.
 */
package cleaner.adapter;

import android.view.View;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.annotation.NonNull;

import com.dalrevex.clearmaster.model.DateItem;
import com.dalrevex.clearmaster.utils.DateUtils;

public class DateViewHolder extends BaseViewHolder2<DateItem> implements View.OnClickListener {
    TextView dateText;
    TextView selectButton;
    private DateItem item;
    private final DateSelectionListener listener;
    /**
     * This comes from the binder and is the same for every holder it creates.
     */
    private  int  position =0;


    DateViewHolder(View itemView, DateSelectionListener listener, int position) {
        super(itemView);
        this.listener = listener;
        dateText = itemView.findViewById(R.id.date);
        selectButton = itemView.findViewById(R.id.select_batch);
        // The holder is its own click handler, so onClick checks which view fired.
        selectButton.setOnClickListener(this);
        this.position = position;
    }

    public void bindItem(@NonNull DateItem item) {
        this.item = item;
        dateText.setText(DateUtils.formatDateCompact(item.date));
        // When isSelected is true the cancel string is shown; otherwise the select string is
        // shown.
        selectButton.setText(item.isSelected ? itemView.getResources().getString(R.string.select_cancel) :  itemView.getResources().getString(R.string.select_item));
    }

    @Override
    public void onClick(View view) {
        if (view == selectButton) {
            // bindItem must run before any click, because item stays null until then. Flipping the
            // shared DateItem means a later rebind shows the same state.
            item.isSelected = !item.isSelected;
            selectButton.setText(item.isSelected ? itemView.getResources().getString(R.string.select_cancel) :  itemView.getResources().getString(R.string.select_item));
            // Both listener overloads are called in this order, with the position passed only to
            // the second.
            listener.onSelectionClicked(item);
            listener.onSelectionClicked(item,position);
        }
    }
}
