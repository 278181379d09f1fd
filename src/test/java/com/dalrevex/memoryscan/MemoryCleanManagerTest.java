package com.dalrevex.memoryscan;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;

import dramerix.a.quick.gride.cleaner.PermissionUtils2;

/** The boost stops the apps running in the background and spares the one in front of the user. */
@RunWith(RobolectricTestRunner.class)
public class MemoryCleanManagerTest {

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

    @Test
    public void theBoostStopsBackgroundAppsAndSparesTheForegroundOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.FORCE_STOP_PACKAGES");
        Field cache = PermissionUtils2.class.getDeclaredField("forceStopCache");
        cache.setAccessible(true);
        cache.set(null, -1);
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Arrays.asList(
                running(app, "com.example.music", 10101, RunningAppProcessInfo.IMPORTANCE_CACHED),
                running(app, "com.example.chat", 10102, RunningAppProcessInfo.IMPORTANCE_FOREGROUND)));

        MemoryCleanManager.getInstance().init(app);
        MemoryCleanManager.getInstance().cleanAll();

        assertTrue(shadowOf(am).isPackageForceStopped("com.example.music"));
        assertFalse(shadowOf(am).isPackageForceStopped("com.example.chat"));
    }
}
