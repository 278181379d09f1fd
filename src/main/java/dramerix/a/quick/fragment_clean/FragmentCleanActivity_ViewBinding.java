package dramerix.a.quick.fragment_clean;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrinex.fraud.widget.AnimButton;

/**
 * ButterKnife binding of FragmentCleanActivity (its @BindView fields and the @OnClick of iv_back),
 * in the form of the other *_ViewBinding files.
 */
public class FragmentCleanActivity_ViewBinding implements Unbinder {
  private FragmentCleanActivity target;
  private View backView;

  public FragmentCleanActivity_ViewBinding(final FragmentCleanActivity target, View source) {
    this.target = target;
    target.tv_scan_path = Utils.findRequiredViewAsType(source, R.id.tv_scan_path, "field 'tv_scan_path'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_tips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tv_tips'", TextView.class);
    target.tv_scanning = Utils.findRequiredViewAsType(source, R.id.tv_scanning, "field 'tv_scanning'", TextView.class);
    target.tv_fragment_count = Utils.findRequiredViewAsType(source, R.id.tv_fragment_count, "field 'tv_fragment_count'", TextView.class);
    target.tv_fragment_count2 = Utils.findRequiredViewAsType(source, R.id.tv_fragment_count2, "field 'tv_fragment_count2'", TextView.class);
    target.tv_clean = Utils.findRequiredViewAsType(source, R.id.tv_clean, "field 'tv_clean'", AnimButton.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", LinearLayout.class);
    target.ll_scanning = Utils.findRequiredViewAsType(source, R.id.ll_scanning, "field 'll_scanning'", LinearLayout.class);
    target.fl_bottom = Utils.findRequiredViewAsType(source, R.id.fl_bottom, "field 'fl_bottom'", FrameLayout.class);
    backView = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onClickBack'");
    target.iv_back = Utils.castView(backView, R.id.iv_back, "field 'iv_back'", ImageView.class);
    backView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
  }

  @Override
  public void unbind() {
    FragmentCleanActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.tv_scan_path = null;
    target.tv_title = null;
    target.tv_tips = null;
    target.tv_scanning = null;
    target.tv_fragment_count = null;
    target.tv_fragment_count2 = null;
    target.tv_clean = null;
    target.list = null;
    target.ll_scanning = null;
    target.fl_bottom = null;
    target.iv_back = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
