/*
 * Callbacks for a picked date item, with or without its list position.
 */
package cleaner.adapter;

import com.dalrevex.clearmaster.model.DateItem;

public interface DateSelectionListener {

    void onSelectionClicked(DateItem item,int position);

    void onSelectionClicked(DateItem item);
}
