package dramerix.activity.internet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.obrinex.fraud.bean.CleanExtraBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import speedtest.SpeedTestFixture;

import testing.Closer;

@RunWith(RobolectricTestRunner.class)
public class NetworkScan2ActivityTest {

    @Rule
    public final Closer closer = new Closer();

    @Test
    public void acceleratesThenReportsTheGainInItsRange() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // as the network_speed link does, with maxNum 20 and minNum 5
        closer.add(Robolectric.buildActivity(NetworkScan2Activity.class,
                NetworkScan2Activity.getIntent(app, "20", "5", "", new CleanExtraBean())).setup());
        assertTrue(SpeedTestFixture.runUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 15_000));
        Intent result = shadowOf(app).getNextStartedActivity();
        assertEquals("dramerix.activity.security.CommonFinish2Activity", result.getComponent().getClassName());
        assertEquals("_network_speed", result.getStringExtra("type"));
        int gain = Integer.parseInt(result.getStringExtra("data"));
        assertTrue("gain " + gain, gain >= 5 && gain <= 20);
    }
}
