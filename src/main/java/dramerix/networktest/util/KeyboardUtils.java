/*
 * Hides the soft keyboard for the focused view of an activity. It returns silently at the first
 * missing piece: no activity, no input manager, no active input, no focused view or no window
 * token.
 */
package dramerix.networktest.util;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.Timer;

public class KeyboardUtils {

    private static final Timer timer = new Timer();

    public static void hideKeyboard(Context context) {
        if (context == null) {
            return;
        }
        if (!(context instanceof Activity)) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) ((Activity) context).getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        if (!imm.isActive()) {
            return;
        }
        View view = ((Activity) context).getCurrentFocus();
        if (view == null) {
            return;
        }
        IBinder ibinder = view.getWindowToken();
        if (ibinder == null) {
            return;
        }
        // HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it explicitly.
        imm.hideSoftInputFromWindow(ibinder, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
