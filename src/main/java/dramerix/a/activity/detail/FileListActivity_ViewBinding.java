/*
 * Connects FileListActivity's view fields to the views of its layout. The constructor looks up
 * each required id in the source view and assigns the typed view to the matching field. unbind
 * clears the activity reference and sets each field to null, and a second call throws.
 */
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

public class FileListActivity_ViewBinding implements Unbinder {
  private FileListActivity activity;

  public FileListActivity_ViewBinding(FileListActivity activity, View source) {
    this.activity = activity;

    // A required lookup fails when the id is missing or the view has the wrong type; the quoted
    // field name is used in that failure message.
    activity.home = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'home'", ImageView.class);
    activity.tittle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tittle'", TextView.class);
    activity.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    activity.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", LoadingView.class);
    activity.deleteTextView = Utils.findRequiredViewAsType(source, R.id.clean_text_view, "field 'deleteTextView'", AnimButton.class);
    activity.mSelectAll = Utils.findRequiredViewAsType(source, R.id.select, "field 'mSelectAll'", CheckBox.class);
    activity.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    FileListActivity activity = this.activity;
    // The activity reference is cleared first, so a later unbind call reaches this check and
    // throws.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.home = null;
    activity.tittle = null;
    activity.list = null;
    activity.progress = null;
    activity.deleteTextView = null;
    activity.mSelectAll = null;
    activity.empty = null;
  }
}
