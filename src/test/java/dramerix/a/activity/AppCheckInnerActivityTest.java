package dramerix.a.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import app.utils.CleanConfigUtils;
import app.utils.DeepLinkLauncher;
import com.dalrevex.clearmaster.bean.SystemConfigBean;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppCheckInnerActivityTest {

    /** The malware_clean link checks the installed apps against the configured risk list and opens the risk page. */
    @Test
    public void linkFlagsAnInstalledRiskApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.risky";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
        // the system config as the server hands it
        Field config = CleanConfigUtils.class.getDeclaredField("systemConfigBean");
        config.setAccessible(true);
        config.set(CleanConfigUtils.getInstance(), new Gson().fromJson(
                "{\"riskApps\":[{\"packageName\":\"com.example.risky\",\"appName\":\"Risky\"}]}", SystemConfigBean.class));

        DeepLinkLauncher.handleDeepLink(app, Uri.parse("clearmaster://" + app.getPackageName() + "/page?pageName=malware_clean"));
        Intent open = shadowOf(app).getNextStartedActivity();
        while (open != null && !AppCheckInnerActivity.class.getName().equals(open.getComponent().getClassName())) {
            open = shadowOf(app).getNextStartedActivity();
        }
        Robolectric.buildActivity(AppCheckInnerActivity.class, open).setup();
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
                String name = started.getComponent().getClassName();
                if (name.endsWith("CleanRiskAppActivity") || name.endsWith("QuickCleanActivity")) {
                    next = started;
                }
            }
        }
        assertEquals(CleanRiskAppActivity.class.getName(), next.getComponent().getClassName());
    }
}
