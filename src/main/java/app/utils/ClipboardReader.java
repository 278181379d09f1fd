package app.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.obrinex.fraud.InitApp;

public class ClipboardReader {
    public static String clipboardText;

    public static void readClipboard(Activity activity) {
        activity.runOnUiThread(() -> storeClipboardText(activity));
    }

    private static void storeClipboardText(Activity activity) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard.getPrimaryClip();
        if (clip != null && clip.getItemCount() > 0) {
            ClipData.Item item = clip.getItemAt(0);
            if (item != null) {
                CharSequence text = item.coerceToText(InitApp.getAppContext());
                if (text != null && !TextUtils.isEmpty(text.toString())) {
                    clipboardText = text.toString().trim();
                }
            }
        }
    }
}
