package app.core.quick.security.engine.file;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebViewDatabase;

import app.quick.security.PrivacyContext;
import app.quick.security.callback.ScanCallback;
import app.quick.security.engine.AbstractScanEngine;
import dramerix.a.quick.security.entry.PrivacyInfo;
import dramerix.a.quick.security.options.ScanParams;

import com.dalrevex.clearmaster.utils.DelayedHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Privacy scan of the security check, and the clean-up of what it finds. It reports one PrivacyInfo:
 * deniedItems = text left on the clipboard, entries = the browsing data this app's web pages keep
 * (name -> path), allowedItems = the typed form entries the WebView remembers. The handle* methods
 * clear each of them.
 */
public class FileScanner extends AbstractScanEngine {
    private static final String[] WEB_DIRS = {"app_webview", "app_textures", "cache/WebView", "cache/org.chromium.android_webview"};

    @Override
    public void start(ScanParams params) {
        final ScanCallback callback = params == null ? null : params.getHelper();
        DelayedHandler.post(() -> {
            if (listener != null) {
                listener.onScanStart();
            }
            PrivacyInfo info = scan();
            if (listener != null) {
                listener.onScanStop();
            }
            if (callback != null) {
                callback.onPrivacyScanComplete(info);
            }
        });
    }

    private PrivacyInfo scan() {
        Context context = PrivacyContext.getInstance().getContext();
        Map<String, String> entries = new HashMap<>();
        List<String> allowed = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        if (context != null) {
            CharSequence clip = clipText(context);
            if (!TextUtils.isEmpty(clip)) {
                denied.add(clip.toString());
            }
            for (File dir : webDirs(context)) {
                if (sizeOf(dir) > 0) {
                    entries.put(dir.getName(), dir.getAbsolutePath());
                }
            }
            try {
                if (WebViewDatabase.getInstance(context).hasFormData()) {
                    allowed.add("form_data");
                }
            } catch (Exception ignored) {
                // no WebView on this device
            }
        }
        return new PrivacyInfo(entries, allowed, denied);
    }

    public void handleClipboard() {
        Context context = PrivacyContext.getInstance().getContext();
        ClipboardManager manager = context == null ? null : (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 28) {
            manager.clearPrimaryClip();
        } else {
            manager.setPrimaryClip(ClipData.newPlainText("", ""));
        }
    }

    public void handleBrowserHistory() {
        Context context = PrivacyContext.getInstance().getContext();
        if (context == null) {
            return;
        }
        try {
            CookieManager.getInstance().removeAllCookies(null);
        } catch (Exception ignored) {
            // no WebView on this device
        }
        for (File dir : webDirs(context)) {
            delete(dir);
        }
    }

    public void handleSearchHistory() {
        Context context = PrivacyContext.getInstance().getContext();
        if (context == null) {
            return;
        }
        try {
            WebViewDatabase.getInstance(context).clearFormData();
        } catch (Exception ignored) {
            // no WebView on this device
        }
    }

    private static CharSequence clipText(Context context) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager == null || !manager.hasPrimaryClip()) {
            return null;
        }
        ClipData clip = manager.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return null;
        }
        return clip.getItemAt(0).getText();
    }

    private static List<File> webDirs(Context context) {
        List<File> dirs = new ArrayList<>();
        File dataDir = context.getFilesDir().getParentFile();
        for (String name : WEB_DIRS) {
            dirs.add(new File(dataDir, name));
        }
        return dirs;
    }

    private static long sizeOf(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
