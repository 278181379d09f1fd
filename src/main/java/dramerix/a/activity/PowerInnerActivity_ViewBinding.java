/*
 * Finds the six @BindView views of PowerInnerActivity by id in the source view and stores them in
 * its fields; unbind clears them and drops the target reference.
 */
package dramerix.a.activity;

import android.view.View;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrinex.fraud.widget.TagTextView;

import org.libpag.PAGView;

public class PowerInnerActivity_ViewBinding implements Unbinder {
    private PowerInnerActivity target;

    public PowerInnerActivity_ViewBinding(PowerInnerActivity target, View source) {
        this.target = target;

        // ButterKnife's findRequired lookups throw if a view is missing or has the wrong type,
        // naming the field from the description string.
        target.mPAGView = Utils.findRequiredViewAsType(source, R.id.anim_view, "field 'mPAGView'", PAGView.class);
        target.statusBarHolder = Utils.findRequiredView(source, R.id.status_bar_holder, "field 'statusBarHolder'");
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.app_title, "field 'mTvTitle'", TextView.class);
        target.mBackBtn = Utils.findRequiredView(source, R.id.app_back, "field 'mBackBtn'");
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mTagTextView = Utils.findRequiredViewAsType(source, R.id.tagTextView, "field 'mTagTextView'", TagTextView.class);
    }

    @Override
    public void unbind() {
        PowerInnerActivity target = this.target;
        // unbind may run only once; a second call throws because target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPAGView = null;
        target.statusBarHolder = null;
        target.mTvTitle = null;
        target.mBackBtn = null;
        target.mRecyclerView = null;
        target.mTagTextView = null;
    }
}
