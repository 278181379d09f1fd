/*
 * A base list item with view type 1, which every subclass here overrides.
 */
package cleaner.data;

public class ViewTypeItem implements com.dalrevex.clearmaster.bean.AdapterBean {
    private int viewType = 1;

    public int getViewType() {
        return viewType;
    }
}
