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
import java.util.function.BooleanSupplier;

import app.utils.WechatScanUtil;
import app.utils.DeepLinkLauncher;
import dramerix.a.activity.WechatCleanActivity;

import testing.Closer;

@RunWith(RobolectricTestRunner.class)
public class WechatCleanActivityTest {

    @Rule
    public final Closer closer = new Closer();

    private final Application app = RuntimeEnvironment.getApplication();

    private static File make(String path, int bytes) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(bytes);
        }
        return file;
    }

    private static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The intent the home list's row link starts, with the app installed (style 66 sends is_detail links to the detailed page). */
    private Intent openedByTheHomeRow() {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.tencent.mm";
        installed.applicationInfo = new ApplicationInfo();
        installed.applicationInfo.packageName = installed.packageName;
        shadowOf(app.getPackageManager()).installPackage(installed);
        DeepLinkLauncher.handleDeepLink(app, Uri.parse(DeepLinkLauncher.deepLinkPrefix + "wechat_clean&need_unlock=true&notice_type=home_list&is_detail=true"));
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (WechatCleanActivity.class.getName().equals(started.getComponent().getClassName())) {
                shadowOf(app).clearNextStartedActivities();
                return started;
            }
        }
        throw new AssertionError("the row's link did not open WechatCleanActivity");
    }

    @Test
    public void theScanFindsTheWechatCacheAndCleaningDeletesIt() throws Exception {
        File cache = make("Tencent/MicroMsg/Cache/img.dat", 10 * 1024);
        File crash = make("Tencent/MicroMsg/crash/c.log", 2 * 1024);
        File tiny = make("Tencent/MicroMsg/Cache/tiny", 3);

        ActivityController<WechatCleanActivity> controller =
                closer.add(Robolectric.buildActivity(WechatCleanActivity.class, openedByTheHomeRow()).setup());
        WechatCleanActivity activity = controller.get();
        waitFor(() -> WechatScanUtil.INSTANCE.getGarbageCacheData().getFinished()
                && WechatScanUtil.INSTANCE.getFriendCacheData().getFinished()
                && WechatScanUtil.INSTANCE.getGarbagePictureData().getFinished()
                && WechatScanUtil.INSTANCE.getGarbageLogData().getFinished()
                && WechatScanUtil.INSTANCE.getGarbageOtherData().getFinished());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        assertEquals(12 * 1024, WechatScanUtil.INSTANCE.getGarbageCacheData().getSelectedSize());
        assertEquals("12", ((TextView) activity.findViewById(R.id.tv_garbage_number)).getText().toString());
        assertEquals("KB", ((TextView) activity.findViewById(R.id.tv_garbage_unit)).getText().toString());

        activity.findViewById(R.id.shape_tv_btn).performClick();
        waitFor(() -> !cache.exists() && !crash.exists());
        assertFalse(cache.exists());
        assertFalse(crash.exists());
        assertTrue(tiny.exists());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertTrue(next.getDataString(), next.getDataString().contains("wechat_clean&data_size=" + 12 * 1024));
    }
}
