/*
 * Binds views for a tools fragment in the ButterKnife pattern. The constructor looks up the
 * required views in the given root and stores the flashlight image in the target's field. It also
 * wires eight item views to the target's single onClick handler through debouncing listeners.
 * unbind() reverses all of this and may run only once; a second call throws.
 */
package app.fragment;

import android.view.View;
import android.widget.ImageView;
import android.yoctsxi.axkc.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WifiPxsjToolsFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  private WifiPxsjToolsFragment target;

  /**
   * Each item view is kept so that unbind can detach its listener.
   */
  private View item1View;

  private View item2View;

  private View item3View;

  private View item4View;

  private View item5View;

  private View item6View;

  private View item7View;

  private View item8View;

  /**
   * findRequiredView and findRequiredViewAsType throw if an id is missing from source, so the
   * layout must contain all nine ids; the description string names the field or method in that
   * error.
   */
  public WifiPxsjToolsFragment_ViewBinding(final WifiPxsjToolsFragment target, View source) {
    this.target = target;

    View view;
    target.tool_flashlight = Utils.findRequiredViewAsType(source, R.id.tool_flashlight, "field 'tool_flashlight'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_appstroe_main_item_1, "method 'onClick'");
    item1View = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // rapid taps reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All eight items share target.onClick, which must tell them apart by the id of the view
        // passed in.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_appstroe_main_item_2, "method 'onClick'");
    item2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_appstroe_main_item_3, "method 'onClick'");
    item3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_appstroe_main_item_4, "method 'onClick'");
    item4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_appstroe_main_item_5, "method 'onClick'");
    item5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_appstroe_main_item_6, "method 'onClick'");
    item6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_appstroe_main_item_7, "method 'onClick'");
    item7View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_appstroe_main_item_8, "method 'onClick'");
    item8View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    WifiPxsjToolsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the target's field so the fragment no longer holds the bound view.
    target.tool_flashlight = null;

    // Each listener is removed before its reference is dropped, so the views no longer call back
    // into the released target.
    item1View.setOnClickListener(null);
    item1View = null;
    item2View.setOnClickListener(null);
    item2View = null;
    item3View.setOnClickListener(null);
    item3View = null;
    item4View.setOnClickListener(null);
    item4View = null;
    item5View.setOnClickListener(null);
    item5View = null;
    item6View.setOnClickListener(null);
    item6View = null;
    item7View.setOnClickListener(null);
    item7View = null;
    item8View.setOnClickListener(null);
    item8View = null;
  }
}
