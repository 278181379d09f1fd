/*
 * This is the generated ButterKnife binding for FragmentScanDetailView. The constructor looks up
 * each annotated id in the inflated source view and assigns it to the matching field, and unbind
 * clears the fields again. findRequiredViewAsType throws an IllegalStateException naming the field
 * when an id is missing or has the wrong type, so the layout must hold all twelve views. divider
 * uses findRequiredView because its field is a plain View.
 */
package dramerix.a.quick.fragment_clean;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FragmentScanDetailView_ViewBinding implements Unbinder {
  /**
   * unbind clears this field, and null marks the binding as released.
   */
  private FragmentScanDetailView target;

  public FragmentScanDetailView_ViewBinding(FragmentScanDetailView target, View source) {
    this.target = target;

    target.cl_header = Utils.findRequiredViewAsType(source, R.id.cl_header, "field 'cl_header'", ConstraintLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_des = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tv_des'", TextView.class);
    target.iv_arrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'iv_arrow'", ImageView.class);
    target.tv_tag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tv_tag'", TextView.class);
    target.tv_total = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tv_total'", TextView.class);
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    target.ll_expand = Utils.findRequiredViewAsType(source, R.id.ll_expand, "field 'll_expand'", LinearLayout.class);
    target.tv_expand = Utils.findRequiredViewAsType(source, R.id.tv_expand, "field 'tv_expand'", TextView.class);
    target.iv_arrow_expand = Utils.findRequiredViewAsType(source, R.id.iv_arrow_expand, "field 'iv_arrow_expand'", ImageView.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FragmentScanDetailView target = this.target;
    // A second unbind call fails loudly instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these fields are nulled, any later setData call on the target would throw a
    // NullPointerException.
    target.cl_header = null;
    target.tv_title = null;
    target.tv_des = null;
    target.iv_arrow = null;
    target.tv_tag = null;
    target.tv_total = null;
    target.checkbox = null;
    target.divider = null;
    target.ll_expand = null;
    target.tv_expand = null;
    target.iv_arrow_expand = null;
    target.rv = null;
  }
}
