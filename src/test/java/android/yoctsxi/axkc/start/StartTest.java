package android.yoctsxi.axkc.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.yoctsxi.axkc.R;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: launcher splash, privacy notice, home screen with the shipped flavour's tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void agreeingToThePrivacyNoticeOpensTheHomeWithItsTabs() {
        AppDriver driver = new AppDriver();
        Activity splash = driver.launch();
        assertEquals("dramerix.a.activity.SplashActivityNew", splash.getClass().getName());
        assertNotNull("privacy notice", driver.shownDialog());

        Activity home = driver.click("tv_confirm");
        assertEquals("dramerix.a.activity.MindClearActivity", home.getClass().getName());
        TabLayout tabs = home.findViewById(R.id.tablayout);
        assertEquals(4, tabs.getTabCount());
    }

    @Test
    public void refusingThePrivacyNoticeClosesTheApp() {
        AppDriver driver = new AppDriver();
        driver.launch();
        assertNull(driver.click("tv_cancel"));
    }

    @Test
    public void theRubbishCleanLinkOpensTheCleaningPageOnItsScanServiceThenItsFinish() {
        AppDriver driver = new AppDriver();
        driver.launch();
        driver.click("tv_confirm");
        Activity page = driver.openLink("lockscreen://android.yoctsxi.axkc/page?pageName=rubbish_clean2");
        assertTrue(driver.log(), driver.log().contains("start dramerix.activity.rubbish.CleaningRubbishActivity"));
        assertEquals("dramerix.activity.rubbish.CleaningRubbishFinishActivity", page.getClass().getName());
    }
}
