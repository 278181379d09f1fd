/*
 * Gives the settings row a second look by pointing getLayoutId at another layout; binding and
 * setters are inherited unchanged.
 */
package com.dalrevex.common.view;

import android.cleaner.resources.R;
import android.content.Context;
import android.util.AttributeSet;

public class SettingItemViewStyle2 extends SettingItemView {

    public SettingItemViewStyle2(Context context) {
        super(context);
    }

    public SettingItemViewStyle2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SettingItemViewStyle2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs inside the parent constructor, so it returns a constant and touches no subclass state.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.layout_setting_item_view_style2;
    }
}
