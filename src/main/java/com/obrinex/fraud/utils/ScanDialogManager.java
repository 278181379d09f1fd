package com.obrinex.fraud.utils;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import app.dialog.ExitCleanDialog;

import com.obrinex.fraud.LogHelper.Logger;
import com.obrinex.fraud.bean.CleanExtraBean;

import java.lang.ref.WeakReference;

/**
 * The dialog asking whether to leave a scan or clean that is still running (ExitCleanDialog).
 * One shows at a time, and only over a page in front; while it shows, a scan that ends waits
 * for the user's answer.
 */
public class ScanDialogManager {
    private static final String TAG = "ScanDialogManager";
    private static final String DIALOG_TAG = "exit_clean_dialog";
    private static final String DEFAULT_BACK_TEXT = "下次再说";

    private static final ScanDialogManager INSTANCE = new ScanDialogManager();
    private WeakReference<ExitCleanDialog> current;

    public static ScanDialogManager getInstance() {
        return INSTANCE;
    }

    public boolean isDialogShowing() {
        ExitCleanDialog dialog = current == null ? null : current.get();
        return dialog != null && dialog.isDialogShowing();
    }

    /** The scan page's dialog: its message, the continue button and the leave button. */
    public boolean showScanDialog(FragmentActivity activity, boolean resumed, String title, String cancelText,
                                  String conCancelText, String typeName, CleanExtraBean extraBean,
                                  ExitCleanDialog.Listener listener) {
        return show(activity, resumed, title, cancelText, conCancelText, typeName, listener);
    }

    /** The clean page's dialog, with the texts of its clean type. */
    public boolean showDialogWithBean(FragmentActivity activity, boolean resumed, String title, String content,
                                      String showType, CleanExtraBean extraBean, ExitCleanDialog.Listener listener) {
        return show(activity, resumed, title, content, DEFAULT_BACK_TEXT, showType, listener);
    }

    /** The result page's dialog. */
    public boolean showReturnNotice(FragmentActivity activity, boolean resumed, String source, String task,
                                    String scene, CleanExtraBean extraBean, ExitCleanDialog.Listener listener) {
        return show(activity, resumed, source, task, DEFAULT_BACK_TEXT, scene, listener);
    }

    private boolean show(FragmentActivity activity, boolean resumed, String message, String continueText,
                         String backText, String type, ExitCleanDialog.Listener listener) {
        if (!canShowOver(activity, resumed) || isDialogShowing()) {
            Logger.d(TAG, "dialog not shown, type = " + type + ", resumed = " + resumed);
            return false;
        }
        ExitCleanDialog dialog = ExitCleanDialog.newInstance(message, continueText, backText);
        dialog.setListener(listener);
        dialog.showDialog(activity.getSupportFragmentManager(), DIALOG_TAG, true);
        current = new WeakReference<>(dialog);
        Logger.d(TAG, "dialog shown, type = " + type);
        return true;
    }

    private static boolean canShowOver(Activity activity, boolean resumed) {
        return activity != null && resumed && !activity.isFinishing() && !activity.isDestroyed();
    }
}
