package app.quick.security.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.yoctsxi.axkc.R;

import androidx.fragment.app.Fragment;

import app.utils.DeepLinkLauncher;
import dramerix.a.quick.fragment.QuickAnimFragment;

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
public class VirusDetectionActivityTest {

    @Rule
    public final Closer closer = new Closer();

    /** The virus_clean link opens the security scan; it runs over the installed apps and ends on its result animation. */
    @Test
    public void linkRunsTheScanToItsResultPage() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        com.obrinex.fraud.utils.AppConfig.setPrivacyAccepted(true);
        for (int i = 0; i < 10; i++) {
            PackageInfo info = new PackageInfo();
            info.packageName = "com.example.app" + i;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        DeepLinkLauncher.handleDeepLink(app, Uri.parse("clearmaster://" + app.getPackageName() + "/page?pageName=virus_clean"));
        Intent open = shadowOf(app).getNextStartedActivity();
        while (open != null && !VirusDetectionActivity.class.getName().equals(open.getComponent().getClassName())) {
            open = shadowOf(app).getNextStartedActivity();
        }
        VirusDetectionActivity page = closer.add(Robolectric.buildActivity(VirusDetectionActivity.class, open).setup()).get();
        Fragment shown = page.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(shown instanceof SafeScanFragment);
        for (int i = 0; i < 400 && !(shown instanceof QuickAnimFragment); i++) {
            Thread.sleep(50); // the scan thread and its progress timer run in real time
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            shown = page.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        }
        assertTrue(shown instanceof QuickAnimFragment);
    }

    /** A turn of the phone rebuilds the scan page, and the system restores its scan fragment. */
    @Test
    public void theScanPageComesBackAfterItIsRebuilt() {
        ActivityController<VirusDetectionActivity> page = closer.add(Robolectric.buildActivity(VirusDetectionActivity.class).setup());

        page.recreate();

        Fragment shown = page.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(shown instanceof SafeScanFragment);
    }
}
