package dramerix.activity.power;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.yoctsxi.axkc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PowerScanActivityTest {

    @Test
    public void leavingMidScanOpensNoFinishPage() {
        Application app = RuntimeEnvironment.getApplication();
        // left before its first frame: an idle of the host plays the whole message sequence through
        ActivityController<PowerScanActivity> page = Robolectric.buildActivity(PowerScanActivity.class,
                new Intent(app, PowerScanActivity.class).putExtra("scene", 2)).create().start().resume();
        page.get().findViewById(R.id.app_back).performClick();
        assertTrue(page.get().isFinishing());
        page.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));

        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
