package dramerix.a.activity.detail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrinex.fraud.widget.AnimButton;
import com.dalrevex.common.view.LoadingView;

public class SmallImageListActivity_ViewBinding implements Unbinder {
  private SmallImageListActivity target;

  public SmallImageListActivity_ViewBinding(SmallImageListActivity target, View source) {
    this.target = target;

    target.home = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'home'", ImageView.class);
    target.tittle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tittle'", TextView.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", LoadingView.class);
    target.deleteTextView = Utils.findRequiredViewAsType(source, R.id.clean_text_view, "field 'deleteTextView'", AnimButton.class);
    target.mSelectAll = Utils.findRequiredViewAsType(source, R.id.select, "field 'mSelectAll'", CheckBox.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    SmallImageListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.home = null;
    target.tittle = null;
    target.list = null;
    target.progress = null;
    target.deleteTextView = null;
    target.mSelectAll = null;
    target.empty = null;
  }
}
