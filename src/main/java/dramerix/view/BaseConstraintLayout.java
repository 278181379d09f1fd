/*
 * Base for ConstraintLayout views that inflate a layout into themselves and then let the subclass
 * look up its children. Every constructor except the boolean one inflates at once, so a subclass's
 * getLayoutId and bindViews run inside the super call, before the subclass constructor body.
 */
package dramerix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

public abstract class BaseConstraintLayout extends ConstraintLayout {
    public BaseConstraintLayout(Context context) {
        super(context);
        initLayout(context);
    }

    // Lets subclasses delay inflation until their own state is set up.
    public BaseConstraintLayout(Context context, boolean inflate) {
        super(context);
        if (inflate) {
            initLayout(context);
        }
    }

    public BaseConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public BaseConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }

    protected void initLayout(Context context) {
        // With this as the root, the layout is attached here and the returned view is this layout
        // itself, so bindViews searches this view's own children.
        View view = inflate(getContext(), getLayoutId(), this);
        bindViews(view);
    }

    protected abstract int getLayoutId();

    protected abstract void bindViews(View view);

}
