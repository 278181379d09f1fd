/*
 * Binds the activity's title, back, close and deep clean views by id and wires their click
 * handlers, and unbind undoes that work. The constructor finds each required view, casts it into
 * the target's field, and keeps the clickable views so their listeners can be removed later. Back
 * and close both call onClickBack. unbind clears the target's fields and the listeners, and a
 * second call throws.
 */
package dramerix.a.quick;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class QuickCleanActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks the bindings as already cleared.
     */
    private QuickCleanActivity target;
    private View viewDeepClean;
    private View viewBack;
    private View viewClose;

    public QuickCleanActivity_ViewBinding(QuickCleanActivity target, View source) {
        this.target = target;

        View view;
        // Fails with the given description if the layout lacks this id.
        view = Utils.findRequiredView(source, R.id.ll_deep_clean, "field 'll_deep_clean' and method 'onClickDeepClean'");
        target.ll_deep_clean = Utils.castView(view, R.id.ll_deep_clean, "field 'll_deep_clean'", LinearLayout.class);
        viewDeepClean = view;
        // The debouncing listener ignores rapid repeat clicks before it calls the handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickDeepClean();
            }
        });
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClickBack'");
        target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBack();
            }
        });
        // The close button uses the same handler as back.
        view = Utils.findRequiredView(source, R.id.iv_close, "field 'mIvClose' and method 'onClickBack'");
        target.mIvClose = Utils.castView(view, R.id.iv_close, "field 'mIvClose'", ImageView.class);
        viewClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBack();
            }
        });
    }

    @Override
    public void unbind() {
        QuickCleanActivity target = this.target;
        // A repeated unbind fails here instead of clearing things twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ll_deep_clean = null;
        target.mTvTitle = null;
        target.mIvBack = null;
        target.mIvClose = null;

        // Removing the listeners stops the views from keeping the activity reachable through the
        // handlers.
        viewDeepClean.setOnClickListener(null);
        viewDeepClean = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewClose.setOnClickListener(null);
        viewClose = null;
    }
}
