package dramerix.a.quick.gride;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import dramerix.a.quick.gride.cleaner.SettingsStore;
import dramerix.service.MindCleanService;

import testing.Closer;

/** Memory boost: the page starts MindCleanService's memory clean, which stops the user apps' background processes, and runs its animation to the end. */
@RunWith(RobolectricTestRunner.class)
public class AccelerateActivityTest {

    @Rule
    public final Closer closer = new Closer();

    @Test
    public void boostStartsTheCleanServiceWhichStopsBackgroundApps() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.music";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        shadowOf(app.getPackageManager()).installPackage(info);

        closer.add(Robolectric.buildActivity(AccelerateActivity.class, new Intent(app, AccelerateActivity.class)).setup());
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(MindCleanService.class.getName(), started.getComponent().getClassName());
        assertEquals("android.yoctsxi.axkc.intent.CLEAN_MEMORY", started.getAction());

        closer.add(Robolectric.buildService(MindCleanService.class, started).create().startCommand(0, 1));
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        for (int i = 0; i < 100 && shadowOf(am).getBackgroundPackage() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals("com.example.music", shadowOf(am).getBackgroundPackage());
        for (int i = 0; i < 100 && SettingsStore.getInstance(app).getAccelerationTime(1) == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(50);
        }
        assertTrue(SettingsStore.getInstance(app).getAccelerationTime(1) > 0);
    }
}
