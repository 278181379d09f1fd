package app.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.yoctsxi.axkc.start.AppDriver;

import com.vallaria.ad.utils.ActivityManager;

import dramerix.a.activity.MindClearActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testing.Closer;

/** A page link of the app's own scheme, opened as a notification or a widget opens it. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkLauncherTest {
    private static final String PAGE = "clearmaster://android.yoctsxi.axkc/page?pageName=";

    @Rule
    public final Closer closer = new Closer();

    @Before
    public void freshProcess() {
        // Homes of earlier tests stay in the app's static activity list (one JVM); a new process
        // has none running.
        ActivityManager.getInstance().finishActivity(MindClearActivity.class);
    }

    @Test
    public void aGuideLinkOpensTheGuideRatherThanTheHome() {
        AppDriver driver = closer.add(new AppDriver());
        driver.openLink(PAGE + "guide_clean&guideType=" + Uri.encode("引导垃圾清理"));
        driver.click("tv_confirm");

        // No guide was run and the junk clean was not done lately, so the guide opens (it closes
        // at once without a guide config) and the home is not started in its place.
        String log = driver.log();
        assertTrue(log, log.contains("start dramerix.a.activity.GuideCommonActivity"));
        assertFalse(log, log.contains("start dramerix.a.activity.MindClearActivity"));
    }
}
