package app.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.yoctsxi.axkc.start.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Page links of the app's own scheme, opened as a notification or a widget opens them. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkLauncherTest {
    private static final String PAGE = "clearmaster://android.yoctsxi.axkc/page?pageName=";

    @Test
    public void aGuideLinkOpensTheGuideRatherThanTheHome() {
        AppDriver driver = new AppDriver();
        driver.openLink(PAGE + "guide_clean&guideType=" + Uri.encode("引导垃圾清理"));
        driver.click("tv_confirm");

        // No guide was run and the junk clean was not done lately, so the guide opens (it closes
        // at once without a guide config) and the home is not started in its place.
        String log = driver.log();
        assertTrue(log, log.contains("start dramerix.a.activity.GuideCommonActivity"));
        assertFalse(log, log.contains("start dramerix.a.activity.MindClearActivity"));
    }

    @Test
    public void aPageLinkPutsTheHomeUnderThePage() {
        AppDriver driver = new AppDriver();
        driver.openLink(PAGE + "quick_clean&size=100");
        driver.click("tv_confirm");

        String log = driver.log();
        int home = log.indexOf("start dramerix.a.activity.MindClearActivity");
        int page = log.indexOf("start dramerix.a.activity.CleanRubbishInnerActivity");
        assertTrue(log, home >= 0 && page > home);
    }
}
