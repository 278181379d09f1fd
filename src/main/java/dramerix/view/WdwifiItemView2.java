/*
 * Variant of WdwifiItemView that only changes the inflated layout by overriding getLayoutId. All
 * three constructors pass straight through to the parent.
 */
package dramerix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.yoctsxi.axkc.R;

public class WdwifiItemView2 extends WdwifiItemView {
    public WdwifiItemView2(Context context) {
        super(context);
    }

    public WdwifiItemView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WdwifiItemView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.wdwifi_item_view_layout_2;
    }

}
