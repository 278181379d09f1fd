/*
 * Connects KbqlMyFragment to its layout. The constructor looks up each required view, casts it
 * into the fragment's fields and forwards taps on the three rows to target.onClick, and unbind
 * undoes each of these steps. findRequiredView throws when an id is missing from the layout, and
 * the quoted text names the field in that error. The three row views are kept in fields so that
 * unbind can remove their listeners after it clears the fragment's fields.
 */
package app.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.yoctsxi.axkc.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class KbqlMyFragment_ViewBinding implements Unbinder {

    private KbqlMyFragment target;
    private View aboutView, settingView, feedbackView;

    public KbqlMyFragment_ViewBinding(final KbqlMyFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.item_about, "field 'item_about' and method 'onClick'");
        target.item_about = Utils.castView(view, R.id.item_about, "field 'item_about'",ViewGroup.class);
        aboutView = view;
        // DebouncingOnClickListener drops taps that arrive before the previous one has been
        // handled, so a quick double tap cannot open two copies of a screen.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_setting, "field 'item_setting' and method 'onClick'");
        target.item_setting = Utils.castView(view, R.id.item_setting, "field 'item_setting'",ViewGroup.class);
        settingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_feedback, "field 'item_feedback' and method 'onClick'");
        target.item_feedback = Utils.castView(view,R.id.item_feedback,"field 'item_feedback'",ViewGroup.class);
        feedbackView =view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // The ad container gets no click handler; it is looked up and cast in a single step.
        target.adContainer = Utils.findRequiredViewAsType(source, R.id.ad_continer,
                "field 'adContainer'", LinearLayout.class);
    }

    /**
     * Works only once per binding: target is cleared first, so a second call throws. Clearing the
     * fragment's fields lets the old views be collected, and removing the listeners drops their
     * captured reference to the fragment.
     */
    @Override
    public void unbind() {
        KbqlMyFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.item_about = null;
        target.item_setting = null;
        target.item_feedback = null;
        target.adContainer = null;
        aboutView.setOnClickListener(null);
        aboutView = null;
        settingView.setOnClickListener(null);
        settingView = null;
        feedbackView.setOnClickListener(null);
        feedbackView = null;
    }
}
