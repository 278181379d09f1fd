package dramerix.a.quick.fragment_clean;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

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
}
