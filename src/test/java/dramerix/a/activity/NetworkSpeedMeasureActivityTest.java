package dramerix.a.activity;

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
public class NetworkSpeedMeasureActivityTest {

    @Rule
    public final Closer closer = new Closer();

    /** A speed from the page's texts in kbit/s: "8.2Mbps", "1.9 Mbps" or "800 Kbps". */
    private static float kbps(String speed) {
        float mbps = speed.endsWith("Mbps") ? 1000f : 1f;
        return Float.parseFloat(speed.replaceAll("[ MKbps]", "")) * mbps;
    }

    @Test
    public void measuresTheDownloadFromTheServerThenShowsTheSpeedsOnTheResultPage() throws Exception {
        // 1 MB/s from the server: 1024 KB/s * 8 = 8192 kbit/s, shown as about 8.2 Mbps
        closer.add(new SpeedTestFixture(1 << 20));
        Application app = RuntimeEnvironment.getApplication();
        NetworkSpeedMeasureActivity.Companion.start(app, new CleanExtraBean());
        closer.add(Robolectric.buildActivity(NetworkSpeedMeasureActivity.class,
                shadowOf(app).getNextStartedActivity()).setup());

        assertTrue(SpeedTestFixture.runUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 20_000));
        Intent result = shadowOf(app).getNextStartedActivity();
        assertEquals(WifiResultActivity.class.getName(), result.getComponent().getClassName());
        float download = kbps(result.getStringExtra("downloadSpeed"));
        assertTrue("download " + download, download > 5000f && download < 11000f);
        // the upload is shown as 20 to 30 % of the download
        float upload = kbps(result.getStringExtra("uploadSpeed"));
        assertTrue("upload " + upload, upload >= download * 0.19f && upload <= download * 0.31f);
    }
}
