package dramerix.a.quick.power;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import testing.Closer;

@RunWith(RobolectricTestRunner.class)
public class PowerActivityTest {

    @Rule
    public final Closer closer = new Closer();

    @Test
    public void savingStopsBackgroundAppsShortensTheScreenTimeoutAndShowsTheRemainingTime() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.FORCE_STOP_PACKAGES");
        // the user allows "modify system settings" on its settings page (an app-op, not a runtime grant)
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                android.os.Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.music";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.uid = 10123;
        shadowOf(app.getPackageManager()).installPackage(info);
        RunningAppProcessInfo process = new RunningAppProcessInfo("com.example.music", 321, new String[]{"com.example.music"});
        process.uid = 10123;
        process.importance = RunningAppProcessInfo.IMPORTANCE_CACHED;
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Arrays.asList(process));
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 50).putExtra(BatteryManager.EXTRA_SCALE, 100));
        Settings.System.putLong(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 120000L);

        PowerActivity activity = closer.add(Robolectric.buildActivity(PowerActivity.class,
                new Intent(app, PowerActivity.class)).setup()).get();
        for (int i = 0; i < 200 && !shadowOf(am).isPackageForceStopped("com.example.music"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        assertTrue(shadowOf(am).isPackageForceStopped("com.example.music"));
        for (int i = 0; i < 200 && Settings.System.getLong(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 0) != 30000L; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(30000L, Settings.System.getLong(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 0));
        String remain = ((TextView) activity.findViewById(R.id.remain_time)).getText().toString();
        assertTrue(remain, remain.startsWith("剩余"));
    }
}
