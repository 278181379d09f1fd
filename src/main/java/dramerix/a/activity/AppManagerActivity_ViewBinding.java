/*
 * Binds the five view fields of AppManagerActivity from a root view by id and clears them again on
 * unbind. Each lookup is required and typed, so a view that is missing or of the wrong class makes
 * construction fail instead of leaving a null field.
 */
package dramerix.a.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalrevex.common.view.LoadingView;

public class AppManagerActivity_ViewBinding implements Unbinder {
  private AppManagerActivity target;

  public AppManagerActivity_ViewBinding(AppManagerActivity target, View source) {
    this.target = target;

    target.home = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'home'", ImageView.class);
    target.tittle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tittle'", TextView.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", LoadingView.class);
    target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", TextView.class);
  }

  @Override
  public void unbind() {
    AppManagerActivity target = this.target;
    // unbind may run only once: the second call finds target null and throws rather than doing
    // nothing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.home = null;
    target.tittle = null;
    target.list = null;
    target.progress = null;
    target.head = null;
  }
}
