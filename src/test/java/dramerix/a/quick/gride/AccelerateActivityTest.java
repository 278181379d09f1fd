package dramerix.a.quick.gride;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

import dramerix.a.quick.gride.cleaner.PermissionUtils2;
import dramerix.a.quick.gride.cleaner.SettingsStore;
import dramerix.service.MindCleanService;

import testing.Closer;

/** Memory boost: the page starts MindCleanService's memory clean, which stops the user apps running in the background (not the one in front), and runs its animation to the end. */
@RunWith(RobolectricTestRunner.class)
public class AccelerateActivityTest {

    @Rule
    public final Closer closer = new Closer();

    private static RunningAppProcessInfo running(Application app, String pkg, int uid, int importance) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.uid = uid;
        shadowOf(app.getPackageManager()).installPackage(info);
        RunningAppProcessInfo process = new RunningAppProcessInfo(pkg, uid, new String[]{pkg});
        process.uid = uid;
        process.importance = importance;
        return process;
    }

    /** PermissionUtils2 keeps its answer process-wide: none before this test, none left after it. */
    @After
    public void forgetTheForceStopPermission() throws Exception {
        Field cache = PermissionUtils2.class.getDeclaredField("forceStopCache");
        cache.setAccessible(true);
        cache.set(null, -1);
    }

    @Test
    public void boostStartsTheCleanServiceWhichStopsBackgroundAppsAndSparesTheForegroundOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.FORCE_STOP_PACKAGES");
        forgetTheForceStopPermission();
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Arrays.asList(
                running(app, "com.example.music", 10101, RunningAppProcessInfo.IMPORTANCE_CACHED),
                // the app in front also runs a background process, listed before its front one
                running(app, "com.example.chat", 10102, RunningAppProcessInfo.IMPORTANCE_CACHED),
                running(app, "com.example.chat", 10102, RunningAppProcessInfo.IMPORTANCE_FOREGROUND)));

        closer.add(Robolectric.buildActivity(AccelerateActivity.class, new Intent(app, AccelerateActivity.class)).setup());
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(MindCleanService.class.getName(), started.getComponent().getClassName());
        assertEquals("android.yoctsxi.axkc.intent.CLEAN_MEMORY", started.getAction());

        closer.add(Robolectric.buildService(MindCleanService.class, started).create().startCommand(0, 1));
        for (int i = 0; i < 100 && !shadowOf(am).isPackageForceStopped("com.example.music"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(shadowOf(am).isPackageForceStopped("com.example.music"));
        assertFalse(shadowOf(am).isPackageForceStopped("com.example.chat"));
        for (int i = 0; i < 100 && SettingsStore.getInstance(app).getAccelerationTime(1) == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(50);
        }
        assertTrue(SettingsStore.getInstance(app).getAccelerationTime(1) > 0);
    }
}
