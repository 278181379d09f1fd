/*
 * Binds four views of a WifiMyFragment layout to its fields and sends clicks on three of them to
 * the fragment's onClick through debouncing listeners. The three clickable views are held in
 * target2 to target4, so unbind can detach their listeners after clearing the fragment's fields. A
 * second unbind throws.
 */
package app.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.yoctsxi.axkc.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalrevex.common.view.SettingItemView;

public class WifiMyFragment_ViewBinding implements Unbinder {
    private WifiMyFragment target;
    /**
     * target2 is item_about, target3 item_setting and target4 item_feedback.
     */
    private View target2;
    private View target3;
    private View target4;

    public WifiMyFragment_ViewBinding(final WifiMyFragment target, View view) {
        this.target = target;
        View aboutView = Utils.findRequiredView(view, R.id.item_about, "field 'item_about' and method 'onClick'");
        // Cast to SettingItemView to match the field's type. A view of another class at this id
        // fails with an error naming item_about.
        target.item_about = Utils.castView(aboutView, R.id.item_about, "field 'item_about'", SettingItemView.class);
        this.target2 = aboutView;
        aboutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        View settingView = Utils.findRequiredView(view, R.id.item_setting, "field 'item_setting' and method 'onClick'");
        target.item_setting = Utils.castView(settingView, R.id.item_setting, "field 'item_setting'", ViewGroup.class);
        this.target3 = settingView;
        settingView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // adContainer gets no listener, so no view reference is kept for it.
        target.adContainer = Utils.findRequiredViewAsType(view, R.id.ad_continer, "field 'adContainer'", LinearLayout.class);
        View feedbackView = Utils.findRequiredView(view, R.id.item_feedback, "field 'item_feedback' and method 'onClick'");
        target.item_feedback = Utils.castView(feedbackView, R.id.item_feedback, "field 'item_feedback'", SettingItemView.class);
        this.target4 = feedbackView;
        feedbackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        WifiMyFragment wifiMyFragment = this.target;
        if (wifiMyFragment != null) {
            this.target = null;
            wifiMyFragment.item_about = null;
            wifiMyFragment.item_setting = null;
            wifiMyFragment.adContainer = null;
            wifiMyFragment.item_feedback = null;
            // The views may outlive this binding. Removing their listeners stops later clicks from
            // calling into the fragment.
            this.target2.setOnClickListener(null);
            this.target2 = null;
            this.target3.setOnClickListener(null);
            this.target3 = null;
            this.target4.setOnClickListener(null);
            this.target4 = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
