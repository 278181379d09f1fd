/*
 * Connects QuickResultFragment's coordinator, ad containers, pager, tab indicator and app bar to
 * ids in its layout. The constructor finds each required view and checks its type, and throws if
 * one is absent. unbind() nulls the same fields and clears the target, so unbinding twice throws
 * IllegalStateException.
 */
package dramerix.a.quick.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.cleaner.main.R;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class QuickResultFragment_ViewBinding implements Unbinder {
  private QuickResultFragment target;

  public QuickResultFragment_ViewBinding(QuickResultFragment target, View source) {
    this.target = target;

    target.coordinator = Utils.findRequiredViewAsType(source, R.id.coordinator, "field 'coordinator'", CoordinatorLayout.class);
    target.adContainer = Utils.findRequiredViewAsType(source, R.id.ad_container, "field 'adContainer'", LinearLayout.class);
    target.adContainer2 = Utils.findRequiredViewAsType(source, R.id.ad_container2, "field 'adContainer2'", LinearLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'mViewPager'", ViewPager.class);
    target.btnAdviceLayout = Utils.findRequiredViewAsType(source, R.id.btn_advice_layout, "field 'btnAdviceLayout'", FrameLayout.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.mi_main_tab, "field 'mIndicator'", MagicIndicator.class);
    // The id app_bar must be an AppBarLayout, which the fragment holds as its top info container.
    target.mTopInfoContainer = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'mTopInfoContainer'", AppBarLayout.class);
    target.mResultContentView = Utils.findRequiredViewAsType(source, R.id.result_content_container, "field 'mResultContentView'", FrameLayout.class);
    // The line view is looked up without a type check, because the field only needs it as a View.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
  }

  @Override
  public void unbind() {
    QuickResultFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coordinator = null;
    target.adContainer = null;
    target.adContainer2 = null;
    target.mViewPager = null;
    target.btnAdviceLayout = null;
    target.mIndicator = null;
    target.mTopInfoContainer = null;
    target.mResultContentView = null;
    target.line = null;
  }
}
