package app.core.quick.security.engine.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import app.core.quick.security.database.SafeInfo;
import app.quick.security.PrivacyContext;
import app.quick.security.callback.ScanCallback;
import dramerix.a.quick.security.entry.BugInfo;
import dramerix.a.quick.security.entry.PrivacyInfo;
import dramerix.a.quick.security.entry.ScanInfo;
import dramerix.a.quick.security.options.ScanParams;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import testing.Closer;

@RunWith(RobolectricTestRunner.class)
public class FileScannerTest {

    @Rule
    public final Closer closer = new Closer();

    private static PrivacyInfo scan() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<PrivacyInfo> result = new AtomicReference<>();
        ScanCallback callback = new ScanCallback() {
            @Override public void onPrivacyScanComplete(PrivacyInfo info) { result.set(info); done.countDown(); }
            @Override public void onBugFound(BugInfo bugInfo) { }
            @Override public void onScanResults(List<ScanInfo> scanInfos) { }
            @Override public void onPathScanned(String s) { }
            @Override public void onCategoryStart(int category) { }
            @Override public void onCategoryDone(int category) { }
            @Override public void onProgress(float progress) { }
            @Override public void onScanFinished() { }
        };
        new FileScanner().start(new ScanParams().setHelper(callback));
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return result.get();
    }

    /**
     * The privacy scan reports text left on the clipboard and this app's web data; handling the
     * clipboard and browsing items (as a resolved SafeInfo does) clears them, and a new scan finds
     * nothing.
     */
    @Test
    public void privacyScanFindsClipboardAndWebDataAndHandlingClearsThem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PrivacyContext.getInstance().init(app);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("card", "6225 8888 0000 1234"));
        File webData = new File(app.getFilesDir().getParentFile(), "app_webview/Default/History");
        webData.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(webData)) {
            out.write(new byte[]{1, 2, 3});
        }

        PrivacyInfo found = scan();
        assertNotNull(found);
        assertEquals(1, found.deniedItems.size());
        assertEquals("6225 8888 0000 1234", found.deniedItems.get(0));
        assertTrue(found.entries.containsKey("app_webview"));

        Activity activity = closer.add(Robolectric.buildActivity(Activity.class).setup()).get();
        for (String key : new String[]{SafeInfo.PACKAGE_CLIP, SafeInfo.PACKAGE_BROWSER}) {
            SafeInfo item = new SafeInfo();
            item.type = 2;
            item.packageName = key;
            item.performAction(activity, null, null);
        }
        ShadowLooper.idleMainLooper();

        assertFalse(webData.exists());
        PrivacyInfo after = scan();
        assertTrue(after.deniedItems.isEmpty());
        assertTrue(after.entries.isEmpty());
    }
}
