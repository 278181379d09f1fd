/*
 * Shows a non-cancelable dialog with a fixed loading layout that can close itself a set number of
 * seconds after appearing. The dialog registers itself as its own show and dismiss listener, so
 * the timer starts from onShow.
 */
package dramerix.networktest.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.yoctsxi.axkc.R;

public class LoadingDialog extends Dialog implements DialogInterface.OnDismissListener,
        DialogInterface.OnShowListener {

    private final Context context;

    private int dismissDelay;

    public LoadingDialog(Context context) {
        this(context, R.style.AlertDialogStyleTranslucent);
    }

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        // Starts at -1, so there is no auto-close until setDismissDelay gives a positive value.
        dismissDelay = -1;
        initView();
        setCancelable(false);
        setOnShowListener(this);
        setOnDismissListener(this);
    }

    private void initView() {
        final View view = View.inflate(context, R.layout.uu_dialog_loading, null);
        setContentView(view);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }

    @Override
    public void onShow(DialogInterface dialog) {
        if (dismissDelay > 0) {
            // Seconds are converted to milliseconds, so 3 gives 3000. new Handler() binds to the
            // calling thread's looper, which is the thread the show callback runs on.
            new Handler().postDelayed(this::dismissIfShowing, dismissDelay * 1000);
        }
    }

    /**
     * The dialog may already have been closed by the time the delay runs out, so the check stops a
     * second dismiss call.
     */
    private void dismissIfShowing() {
        if (isShowing()) {
            dismiss();
        }
    }

    public LoadingDialog setMessage(String message) {
        return this;
    }

    /**
     * Sets the number of seconds after showing before the dialog closes itself; 0 or below never.
     */
    public LoadingDialog setDismissDelay(int seconds) {
        // Read only in onShow, so a change made while the dialog is showing takes effect on the
        // next show.
        dismissDelay = seconds;
        return this;
    }
}
