/*
 * Reuses WdwifiItemView with a different layout resource returned from getLayoutId; all three
 * constructors pass straight to the superclass.
 */
package xxx.view;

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

    /**
     * Supplies the second item layout in place of the superclass's.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.wdwifi_item_view_layout_2;
    }

}
