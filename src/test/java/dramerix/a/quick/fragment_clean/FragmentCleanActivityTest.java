package dramerix.a.quick.fragment_clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import dramerix.a.quick.QuickCleanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FragmentCleanActivityTest {

    @Test
    public void leavingMidScanOpensNoResultPage() {
        Application app = RuntimeEnvironment.getApplication();
        // left before its first frame: the three-second scan has just started
        ActivityController<FragmentCleanActivity> page = Robolectric.buildActivity(FragmentCleanActivity.class).create().start().resume();
        page.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** The app goes to the background while the clean button counts down: the clean runs when the user comes back. */
    @Test
    public void countdownEndingInTheBackgroundCleansOnReturn() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<FragmentCleanActivity> page = Robolectric.buildActivity(FragmentCleanActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4)); // the scan ends and the countdown starts
        page.pause().stop();
        for (int i = 0; i < 60; i++) { // the countdown (real time) reaches zero in the background
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        page.restart().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(QuickCleanActivity.class.getName(), next == null ? null : next.getComponent().getClassName());
        page.pause().stop().destroy();
    }
}
