package dramerix.activity.rubbish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.obrinex.fraud.utils.LaunchHelper;

import dramerix.activity.security.CommonFinish2Activity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import speedtest.SpeedTestFixture;
import testing.Closer;

@RunWith(RobolectricTestRunner.class)
public class CleaningRubbish2ActivityTest {

    @Rule
    public final Closer closer = new Closer();

    /** The lock-screen link rubbish_clean runs the clean animation and, with no ad, opens the result with the size cleaned. */
    @Test
    public void linkRunsTheCleanAndOpensTheResult() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LaunchHelper.handleDeepLink(app, Uri.parse("lockscreen://" + app.getPackageName()
                + "/page?pageName=rubbish_clean&maxNum=200&minNum=200"));
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(CleaningRubbish2Activity.class.getName(), open.getComponent().getClassName());

        closer.add(Robolectric.buildActivity(CleaningRubbish2Activity.class, open).setup());
        assertTrue(SpeedTestFixture.runUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 15_000));

        Intent result = shadowOf(app).getNextStartedActivity();
        assertEquals(CommonFinish2Activity.class.getName(), result.getComponent().getClassName());
        assertEquals("_clear_garbage", result.getStringExtra("type"));
        assertEquals(String.valueOf(200L * 1024 * 1024), result.getStringExtra("data"));
    }

    /** A link size of 2048 MB or more is counted in long bytes, not an int that wraps round. */
    @Test
    public void aLinkSizeOverTwoGigabytesKeepsItsBytes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LaunchHelper.handleDeepLink(app, Uri.parse("lockscreen://" + app.getPackageName()
                + "/page?pageName=rubbish_clean&maxNum=3000&minNum=3000"));
        closer.add(Robolectric.buildActivity(CleaningRubbish2Activity.class, shadowOf(app).getNextStartedActivity()).setup());
        assertTrue(SpeedTestFixture.runUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 15_000));
        assertEquals(String.valueOf(3000L * 1024 * 1024), shadowOf(app).getNextStartedActivity().getStringExtra("data"));
    }
}
