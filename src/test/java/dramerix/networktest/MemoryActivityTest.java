package dramerix.networktest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import speedtest.SpeedTestFixture;

import testing.Closer;

@RunWith(RobolectricTestRunner.class)
public class MemoryActivityTest {

    @Rule
    public final Closer closer = new Closer();

    @Test
    public void checksTheNetworkThenShowsAScoreInTheLinksRange() throws Exception {
        try (SpeedTestFixture net = new SpeedTestFixture(1 << 20)) {
            Application app = RuntimeEnvironment.getApplication();
            // as LaunchHelper's net_test link does, with maxNum 20 and minNum 10
            closer.add(Robolectric.buildActivity(MemoryActivity.class, MemoryActivity.getIntent(app, 20, 10, "")).setup());
            assertTrue(SpeedTestFixture.runUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 15_000));
            Intent result = shadowOf(app).getNextStartedActivity();
            assertEquals(MemoryFinishActivity.class.getName(), result.getComponent().getClassName());
            int score = Integer.parseInt(result.getStringExtra("data"));
            assertTrue("score " + score, score >= 10 && score < 20);
        }
    }
}
