package android.yoctsxi.axkc.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;

import app.utils.DeepLinkLauncher;
import dramerix.a.activity.QQCleanActivity;

import testing.Closer;

@RunWith(RobolectricTestRunner.class)
public class QQCleanActivityTest {

    @Rule
    public final Closer closer = new Closer();

    private static final String QQ = "Android/data/com.tencent.mobileqq/";
    private final Application app = RuntimeEnvironment.getApplication();

    private static File make(String path, int bytes) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(bytes);
        }
        return file;
    }

    /** The intent the home list's row link starts, with the app installed (style 66 sends is_detail links to the detailed page). */
    private Intent openedByTheHomeRow() {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.tencent.mobileqq";
        installed.applicationInfo = new ApplicationInfo();
        installed.applicationInfo.packageName = installed.packageName;
        shadowOf(app.getPackageManager()).installPackage(installed);
        DeepLinkLauncher.handleDeepLink(app, Uri.parse(DeepLinkLauncher.deepLinkPrefix + "qq_clean&need_unlock=true&is_detail=true"));
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (QQCleanActivity.class.getName().equals(started.getComponent().getClassName())) {
                shadowOf(app).clearNextStartedActivities();
                return started;
            }
        }
        throw new AssertionError("the row's link did not open QQCleanActivity");
    }

    @Test
    public void theScanFindsTheQQCacheAndCleaningDeletesTheTickedKinds() throws Exception {
        AndroidDataDocuments.install();
        File photo = make(QQ + "Tencent/MobileQQ/photo/p1.jpg", 20 * 1024);
        File head = make(QQ + "Tencent/MobileQQ/head/h1.png", 5 * 1024);
        // Wallet files are listed but not ticked.
        File wallet = make(QQ + "files/QWallet/w1.dat", 8 * 1024);

        ActivityController<QQCleanActivity> controller =
                closer.add(Robolectric.buildActivity(QQCleanActivity.class, openedByTheHomeRow()).setup());
        QQCleanActivity activity = controller.get();
        TextView button = activity.findViewById(R.id.tv_qq_clean);
        for (int i = 0; i < 200 && !button.isEnabled(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }

        assertTrue(button.isEnabled());
        assertEquals("25", ((TextView) activity.findViewById(R.id.tv_garbage_number)).getText().toString());
        assertEquals("KB", ((TextView) activity.findViewById(R.id.tv_garbage_unit)).getText().toString());
        assertTrue(((CheckBox) activity.findViewById(R.id.cb_qq_photo_check)).isChecked());

        button.performClick();
        assertFalse(photo.exists());
        assertFalse(head.exists());
        assertTrue(wallet.exists());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertTrue(next.getDataString(), next.getDataString().contains("qq_clean&data_size=" + 25 * 1024));
    }
}
