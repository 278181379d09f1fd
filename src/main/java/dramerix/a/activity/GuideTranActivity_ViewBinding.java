package dramerix.a.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.yoctsxi.axkc.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class GuideTranActivity_ViewBinding implements Unbinder {

    private GuideTranActivity activity;

    private View closeView;
    private View containerView;
    private View contentView;

    public GuideTranActivity_ViewBinding(GuideTranActivity activity, View view) {

        this.activity = activity;

        View closeIconView = Utils.findRequiredView(view, R.id.iv_close, "field 'mIvClose' and method 'close'");
        activity.mIvClose = Utils.castView(closeIconView, R.id.iv_close, "field 'mIvClose'", ImageView.class);
        closeView = closeIconView;
        closeIconView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.close();
            }
        });

        View containerFound = Utils.findRequiredView(view, R.id.container, "field 'container' and method 'call'");
        activity.container = Utils.castView(containerFound, R.id.container, "field 'container'", FrameLayout.class);
        containerView = containerFound;
        containerFound.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.call();
            }
        });

        contentView = Utils.findRequiredView(view, R.id.content, "method 'transparentAreaClick'");
        contentView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.transparentAreaClick();
            }
        });

    }

    @Override
    public void unbind() {
        GuideTranActivity local = activity;
        if (local == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        activity = null;
        local.mIvClose = null;
        local.container = null;

        closeView.setOnClickListener(null);
        closeView = null;

        containerView.setOnClickListener(null);
        containerView = null;

        contentView.setOnClickListener(null);
        contentView = null;
    }
}
