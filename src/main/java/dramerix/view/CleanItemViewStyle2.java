/*
 * A variant of the list row that defaults to the main_list_item_style2 layout and turns off child
 * and padding clipping after binding, so content may draw outside its bounds.
 */
package dramerix.view;

import android.content.Context;
import android.view.View;
import android.yoctsxi.axkc.R;

public class CleanItemViewStyle2 extends CleanItemView {

    /**
     * Own field that only this class's getLayoutId reads; 0 selects the style2 layout.
     */
    private int layoutId;

    public CleanItemViewStyle2(Context context) {
        super(context);
    }

    public CleanItemViewStyle2(Context context, int resId) {
        super(context, false);
        layoutId = resId;
        initLayout(context);
    }

    @Override
    protected int getLayoutId() {
        return layoutId == 0 ? R.layout.main_list_item_style2 : layoutId;
    }

    @Override
    protected void bindViews(View v) {
        super.bindViews(v);
        setClipChildren(false);
        setClipToPadding(false);
    }
}
