/*
 * Binds DcgjMyFragment's views by id from the inflated root and routes clicks on the about,
 * setting and feedback items to its onClick. The constructor assigns each field and keeps the
 * three clickable views, so that unbind can detach their listeners. unbind clears every field and
 * may be called only once.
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

import com.dalrevex.common.view.SettingItemView;

public class DcgjMyFragment_ViewBinding implements Unbinder {
  private DcgjMyFragment target;

  private View itemAboutView;

  private View itemSettingView;

  private View itemFeedbackView;

  public DcgjMyFragment_ViewBinding(final DcgjMyFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent. The description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.item_about, "field 'item_about' and method 'onClick'");
    target.item_about = Utils.castView(view, R.id.item_about, "field 'item_about'", SettingItemView.class);
    itemAboutView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a rapid double
    // tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_setting, "field 'item_setting' and method 'onClick'");
    target.item_setting = Utils.castView(view, R.id.item_setting, "field 'item_setting'", ViewGroup.class);
    itemSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // adContainer and shield_day have no click handler, so no reference to them is kept for
    // unbind.
    target.adContainer = Utils.findRequiredViewAsType(source, R.id.ad_continer, "field 'adContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.item_feedback, "field 'item_feedback' and method 'onClick'");
    target.item_feedback = Utils.castView(view, R.id.item_feedback, "field 'item_feedback'", SettingItemView.class);
    itemFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.shield_day = Utils.findRequiredViewAsType(source, R.id.shield_day, "field 'shield_day'", TextView.class);
  }

  @Override
  public void unbind() {
    DcgjMyFragment target = this.target;
    // A second call throws, because target is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.item_about = null;
    target.item_setting = null;
    target.adContainer = null;
    target.item_feedback = null;
    target.shield_day = null;

    // Removing the listeners stops the clickable views from holding the fragment through their
    // click handlers.
    itemAboutView.setOnClickListener(null);
    itemAboutView = null;
    itemSettingView.setOnClickListener(null);
    itemSettingView = null;
    itemFeedbackView.setOnClickListener(null);
    itemFeedbackView = null;
  }
}
