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
import appserver.AppServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import testing.Closer;

@RunWith(RobolectricTestRunner.class)
public class AppCheckInnerActivityTest {

    @Rule
    public final Closer closer = new Closer();

    /** The malware_clean link checks the installed apps against the server's risk list and opens the risk page. */
    @Test
    public void linkFlagsAnInstalledRiskApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a screen-sharing app that the served risk list (stubs/appserver/systemConfigInfo.json) names
        PackageInfo info = new PackageInfo();
        info.packageName = "com.anydesk.anydeskandroid";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
        try (AppServer server = new AppServer(AppServer.DATA)) {
            // what the check's first opening asks for when it has no list yet
            CleanConfigUtils.getInstance().getSystemConfigRemote(app);
            for (int i = 0; i < 500 && CleanConfigUtils.getInstance().getRiskApps() == null; i++) {
                Thread.sleep(20);
            }
        }

        DeepLinkLauncher.handleDeepLink(app, Uri.parse("clearmaster://" + app.getPackageName() + "/page?pageName=malware_clean"));
        Intent open = shadowOf(app).getNextStartedActivity();
        while (open != null && !AppCheckInnerActivity.class.getName().equals(open.getComponent().getClassName())) {
            open = shadowOf(app).getNextStartedActivity();
        }
        ActivityController<AppCheckInnerActivity> check = closer.add(Robolectric.buildActivity(AppCheckInnerActivity.class, open).setup());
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
