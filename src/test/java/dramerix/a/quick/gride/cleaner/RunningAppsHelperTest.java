package dramerix.a.quick.gride.cleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import dramerix.a.quick.gride.model.AppItem2;

@RunWith(RobolectricTestRunner.class)
public class RunningAppsHelperTest {

    private Application app;
    private ActivityManager am;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.FORCE_STOP_PACKAGES");
        am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        for (String pkg : Arrays.asList("com.example.music", "com.example.maps", "com.example.chat",
                "com.android.systemoptimizer")) {
            install(pkg, 10100 + pkg.length());
        }
    }

    private void install(String pkg, int uid) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.uid = uid;
        info.applicationInfo.name = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private static RunningAppProcessInfo process(String pkg, int pid, int uid, int importance) {
        RunningAppProcessInfo info = new RunningAppProcessInfo(pkg, pid, new String[]{pkg});
        info.uid = uid;
        info.importance = importance;
        return info;
    }

    @Test
    public void onlyBackgroundUserAppsOfOtherPackagesAreListed() {
        List<RunningAppProcessInfo> processes = new ArrayList<>();
        processes.add(process("com.example.music", 201, 10001, RunningAppProcessInfo.IMPORTANCE_CACHED));
        processes.add(process("com.example.maps", 202, 10002, RunningAppProcessInfo.IMPORTANCE_SERVICE));
        // In front of the user: kept running.
        processes.add(process("com.example.chat", 203, 10003, RunningAppProcessInfo.IMPORTANCE_FOREGROUND));
        // A system uid and this app itself are never listed.
        processes.add(process("com.android.phone", 204, 1001, RunningAppProcessInfo.IMPORTANCE_CACHED));
        processes.add(process(app.getPackageName(), 205, 10005, RunningAppProcessInfo.IMPORTANCE_CACHED));
        // Running but not installed for the package manager: dropped.
        processes.add(process("com.example.gone", 206, 10006, RunningAppProcessInfo.IMPORTANCE_CACHED));
        shadowOf(am).setProcesses(processes);

        List<AppItem2> apps = RunningAppsHelper.getAppList(app, true);

        List<String> names = new ArrayList<>();
        for (AppItem2 item : apps) {
            names.add(item.packageName);
            assertEquals(item.packageName, item.label);
        }
        assertEquals(2, names.size());
        assertTrue(names.containsAll(Arrays.asList("com.example.music", "com.example.maps")));
    }

    @Test
    public void killerForceStopsAppsButSparesTheWhiteList() {
        ProcessKiller.killProcess(app, "com.example.music");
        ProcessKiller.killProcess(app, "com.android.systemoptimizer");

        assertTrue(shadowOf(am).isPackageForceStopped("com.example.music"));
        assertFalse(shadowOf(am).isPackageForceStopped("com.android.systemoptimizer"));
    }
}
