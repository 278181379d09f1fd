package dramerix.a.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;
import android.yoctsxi.axkc.R;
import speedtest.SpeedTestFixture;

import com.obrinex.fraud.bean.CleanExtraBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class NetworkSpeedMeasureActivityTest {

    @Test
    public void measuresTheDownloadFromTheServerAndShowsTheSpeed() throws Exception {
        // 1 MB/s from the server: 1024 KB/s * 8 = 8192 kbit/s, shown as about 8.2 Mbps
        try (SpeedTestFixture net = new SpeedTestFixture(1 << 20)) {
            Application app = RuntimeEnvironment.getApplication();
            NetworkSpeedMeasureActivity.Companion.start(app, new CleanExtraBean());
            Intent intent = shadowOf(app).getNextStartedActivity();
            // created and started: the page moves on from its animation's end only while resumed
            ActivityController<NetworkSpeedMeasureActivity> page =
                    Robolectric.buildActivity(NetworkSpeedMeasureActivity.class, intent).create().start();
            TextView download = page.get().findViewById(R.id.tv_download_speed_state);
            assertTrue(SpeedTestFixture.runUntil(() -> download.getText().toString().endsWith("Mbps"), 15_000));
            float mbps = Float.parseFloat(download.getText().toString().replace(" Mbps", ""));
            assertTrue("download " + mbps, mbps > 5f && mbps < 11f);
            assertEquals(download.getText().toString().replace(" ", ""),
                    ((TextView) page.get().findViewById(R.id.tv_download_speed_number)).getText().toString());
            String upload = ((TextView) page.get().findViewById(R.id.tv_upload_speed_state)).getText().toString();
            assertTrue(upload, upload.endsWith("Mbps") || upload.endsWith("Kbps"));
        }
    }
}
