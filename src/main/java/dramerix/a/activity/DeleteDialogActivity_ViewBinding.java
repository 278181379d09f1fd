/*
 * Binds DeleteDialogActivity's annotated view fields to views from the given source view, failing
 * fast when one is missing, and clears them again on unbind.
 */
package dramerix.a.activity;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DeleteDialogActivity_ViewBinding implements Unbinder {
    private DeleteDialogActivity activity;

    public DeleteDialogActivity_ViewBinding(DeleteDialogActivity target, View source) {
        this.activity = target;

        // findRequiredViewAsType throws when an id is missing or has the wrong type, naming the
        // field in the message.
        target.tittle = Utils.findRequiredViewAsType(source, R.id.tittle, "field 'tittle'", TextView.class);
        target.deleteProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'deleteProgress'", ProgressBar.class);
        target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", TextView.class);
        target.negativeTextView = Utils.findRequiredViewAsType(source, R.id.negativeTextView, "field 'negativeTextView'", TextView.class);
        target.positiveTextView = Utils.findRequiredViewAsType(source, R.id.positiveTextView, "field 'positiveTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        DeleteDialogActivity target = this.activity;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;

        target.tittle = null;
        target.deleteProgress = null;
        target.message = null;
        target.negativeTextView = null;
        target.positiveTextView = null;
    }
}
