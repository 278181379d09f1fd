/*
 * Binds the views of a MyFragment layout to the fragment's fields and sends clicks on five of them
 * to the fragment's shared onClick. The constructor looks up each required view by id in the given
 * root, casts it to the field's type and stores it on the fragment. Each clickable view is also
 * kept in one of the targetN fields, so unbind can later remove its listener. unbind works only
 * once: it nulls target first, so a second call finds it null and throws.
 */
package app.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MyFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind. Its being null is the only thing that marks the bindings as already
     * cleared.
     */
    private MyFragment target;
    /**
     * These fields hold the views that got click listeners, kept only so unbind can remove them:
     * target2 is item_about, target3 item_setting, target4 item_game, target5 item_lucky_money and
     * target6 item_feedback.
     */
    private View target2;
    private View target3;
    private View target4;
    private View target5;
    private View target6;

    public MyFragment_ViewBinding(final MyFragment target, View view) {
        this.target = target;
        // findRequiredView fails when the id is missing from the layout, and its error uses the
        // description string to name the field and method. The same view object is then cast,
        // stored and given a listener.
        View aboutView = Utils.findRequiredView(view, R.id.item_about, "field 'item_about' and method 'onClick'");
        target.item_about = Utils.castView(aboutView, R.id.item_about, "field 'item_about'", ViewGroup.class);
        this.target2 = aboutView;
        // The debouncing base class drops rapid repeat clicks before doClick runs. doClick passes
        // the clicked view on, so onClick can tell the items apart by id.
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
        View gameView = Utils.findRequiredView(view, R.id.item_game, "field 'item_game' and method 'onClick'");
        target.item_game = Utils.castView(gameView, R.id.item_game, "field 'item_game'", ViewGroup.class);
        this.target4 = gameView;
        gameView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // item_me_center_item and the three text views below are bound without listeners, so no
        // targetN field is kept for them.
        target.item_me_center_item = Utils.findRequiredViewAsType(view, R.id.item_me_center_item, "field 'item_me_center_item'", ViewGroup.class);
        View luckyMoneyView = Utils.findRequiredView(view, R.id.item_lucky_money, "field 'item_lucky_money' and method 'onClick'");
        target.item_lucky_money = Utils.castView(luckyMoneyView, R.id.item_lucky_money, "field 'item_lucky_money'", ViewGroup.class);
        this.target5 = luckyMoneyView;
        luckyMoneyView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.item_me_gb = Utils.findRequiredViewAsType(view, R.id.item_me_gb, "field 'item_me_gb'", TextView.class);
        target.item_me_top_unit_gb = Utils.findRequiredViewAsType(view, R.id.item_me_top_unit_gb, "field 'item_me_top_unit_gb'", TextView.class);
        target.item_me_time = Utils.findRequiredViewAsType(view, R.id.item_me_time, "field 'item_me_time'", TextView.class);
        // The layout id is ad_continer while the field is adContainer. The description string uses
        // the field name.
        target.adContainer = Utils.findRequiredViewAsType(view, R.id.ad_continer, "field 'adContainer'", LinearLayout.class);
        View feedbackView = Utils.findRequiredView(view, R.id.item_feedback, "field 'item_feedback' and method 'onClick'");
        target.item_feedback = Utils.castView(feedbackView, R.id.item_feedback, "field 'item_feedback'", ViewGroup.class);
        this.target6 = feedbackView;
        feedbackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        // Copying target to a local lets the field be nulled first, while the fragment's fields
        // are still cleared through the local.
        MyFragment myFragment = this.target;
        if (myFragment != null) {
            this.target = null;
            myFragment.item_about = null;
            myFragment.item_setting = null;
            myFragment.item_game = null;
            myFragment.item_me_center_item = null;
            myFragment.item_lucky_money = null;
            myFragment.item_me_gb = null;
            myFragment.item_me_top_unit_gb = null;
            myFragment.item_me_time = null;
            myFragment.adContainer = null;
            myFragment.item_feedback = null;
            this.target2.setOnClickListener(null);
            this.target2 = null;
            this.target3.setOnClickListener(null);
            this.target3 = null;
            this.target4.setOnClickListener(null);
            this.target4 = null;
            this.target5.setOnClickListener(null);
            this.target5 = null;
            this.target6.setOnClickListener(null);
            this.target6 = null;
            return;
        }
        // Reached only when target is already null, that is, on a second unbind.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
