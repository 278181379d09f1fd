/*
 * Wraps an AlertDialog whose whole body is a caller-supplied layout, with chained setters filling
 * its title, message and two buttons before show() puts it on screen. The constructor creates the
 * dialog and inflates the layout once, and every later method works on those same fields. Each
 * method does nothing when its field is null, which happens when a null activity was passed or the
 * layout lacks one of the looked-up ids. Text and listeners set before show() appear because
 * show() installs that same inflated view.
 */
package com.obrinex.fraud.widget;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.appcompat.app.AlertDialog;

public class ConfirmDialog {
    Activity  activity;
    AlertDialog dialog;
    View contentView;
    TextView titleView;
    TextView subtitleView;
    TextView messageView;
    TextView okButton;
    TextView cancelButton;
    private View horizontalLine;
    private View verticalLine;

    public ConfirmDialog(Activity activity, int contentViewId) {
        if (activity != null) {
            dialog = new AlertDialog.Builder(activity).create();
            final Window window = dialog.getWindow();
            if (window != null) {
                // A transparent window background lets the inflated layout's own background and
                // corners show instead of the default dialog frame.
                window.setBackgroundDrawableResource(android.R.color.transparent);
            }
            dialog.setCanceledOnTouchOutside(false);
            bindViews(activity, contentViewId);
        }

    }

    private void bindViews(Activity activity, int contentViewId) {
        this.activity = activity;
        // Inflated without a parent so it can be handed to setContentView later; any id missing
        // from the layout leaves its field null.
        contentView = activity.getLayoutInflater().inflate(contentViewId, null);
        titleView = contentView.findViewById(R.id.tv_title);
        subtitleView = contentView.findViewById(R.id.tv_subtitle);
        messageView = contentView.findViewById(R.id.tv_content);
        cancelButton = contentView.findViewById(R.id.btn_cancel);
        okButton = contentView.findViewById(R.id.btn_ok);
        horizontalLine = contentView.findViewById(R.id.middle_horizontal_line);
        verticalLine = contentView.findViewById(R.id.middle_vertical_line);
    }


    public void show() {
        // A finishing activity's window can no longer host a dialog, so showing is skipped; a
        // dialog already on screen is left alone, so repeated calls don't set the content again.
        if ((dialog != null) && (activity != null) && !activity.isFinishing()) {
            if (!dialog.isShowing()) {
                dialog.show();
                // Content is set after show() because the AlertDialog installs its own layout when
                // it is first created, and this call replaces it.
                dialog.setContentView(contentView);
            }
        }
    }

    public ConfirmDialog setTouchOutsideCancelable(boolean cancelable) {
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(cancelable);
            // When not cancelable, the back key is swallowed as well; passing true later does not
            // remove a listener installed by an earlier false.
            if (!cancelable) {
                dialog.setOnKeyListener((dialog, keyCode, event) -> isBackKeyDown(dialog, keyCode, event));
            }
        }
        return this;
    }

    private static boolean isBackKeyDown(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Any back-key event with no repeats returns true, press and release alike, so the dialog
        // consumes back and is not cancelled by it; repeats from a held key fall through.
        return  keyCode == KeyEvent.KEYCODE_BACK
                && event != null
                && event.getRepeatCount() == 0;
    }

    public ConfirmDialog setTitle(String title) {
        if (titleView != null)
            titleView.setText(title);
        return this;
    }

    public ConfirmDialog setMessage(String message) {
        if (messageView != null)
            messageView.setText(message);
        return this;
    }

    public ConfirmDialog setOkText(String okText) {
        if (okButton != null)
            okButton.setText(okText);
        return this;
    }

    public ConfirmDialog setOkListener(View.OnClickListener listener) {
        if (okButton != null)
            okButton.setOnClickListener(listener);
        return this;
    }

    public ConfirmDialog setCancelText(String cancelText) {
        if (cancelButton != null)
            cancelButton.setText(cancelText);
        return this;
    }

    public ConfirmDialog setCancelListener(View.OnClickListener listener) {
        if (cancelButton != null)
            cancelButton.setOnClickListener(listener);
        return this;
    }


    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public ConfirmDialog setGravity(int gravity) {
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) window.setGravity(gravity);
        }
        return this;
    }
}
