package dramerix.a.quick.gride;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import dramerix.a.quick.gride.cleaner.AccelerationPolicy;
import dramerix.a.quick.gride.cleaner.SettingsStore;

import testing.Closer;

/** CPU cooling: the cooling animation runs to its end, the cooling time is stored and the page lists report it done. */
@RunWith(RobolectricTestRunner.class)
public class CoolDownActivityTest {

    @Rule
    public final Closer closer = new Closer();

    @Test
    public void coolingRunsToTheEndAndIsNotDueAgainRightAway() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(AccelerationPolicy.shouldAccelerate(app));

        closer.add(Robolectric.buildActivity(CoolDownActivity.class, new Intent(app, CoolDownActivity.class)).setup());
        for (int i = 0; i < 100 && SettingsStore.getInstance(app).getAccelerationTime(2) == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(50);
        }

        assertTrue(SettingsStore.getInstance(app).getAccelerationTime(2) > 0);
        boolean complete = false;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            complete |= "android.yoctsxi.axkc.intent.UPDATE_ITEM".equals(sent.getAction())
                    && sent.getIntExtra("clean_type", 0) == 2 && "complete".equals(sent.getStringExtra("event"));
        }
        assertTrue(complete);
        assertTrue(!AccelerationPolicy.shouldAccelerate(app));
    }
}
