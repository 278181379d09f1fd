package dramerix.a.activity;

import android.view.View;
import android.yoctsxi.axkc.R;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalrevex.common.view.ViewPagerX;
import com.google.android.material.tabs.TabLayout;

/**
 * ButterKnife binding of MindClearActivity (its @BindView fields and the @OnClick of
 * outside_main), in the form of the other *_ViewBinding files.
 */
public class MindClearActivity_ViewBinding implements Unbinder {
  private MindClearActivity target;
  private View outsideMain;

  @UiThread
  public MindClearActivity_ViewBinding(MindClearActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MindClearActivity_ViewBinding(final MindClearActivity target, View source) {
    this.target = target;
    target.mViewPagerX = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mViewPagerX'", ViewPagerX.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'mTabLayout'", TabLayout.class);
    target.mBottomLine = Utils.findRequiredView(source, R.id.line, "field 'mBottomLine'");
    outsideMain = Utils.findRequiredView(source, R.id.outside_main, "method 'onOutSideEvent'");
    outsideMain.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOutSideEvent(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MindClearActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mViewPagerX = null;
    target.mTabLayout = null;
    target.mBottomLine = null;
    outsideMain.setOnClickListener(null);
    outsideMain = null;
  }
}
