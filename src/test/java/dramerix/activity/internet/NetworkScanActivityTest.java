package dramerix.activity.internet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;
import android.yoctsxi.axkc.R;
import speedtest.SpeedTestFixture;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import testing.Closer;

@RunWith(RobolectricTestRunner.class)
public class NetworkScanActivityTest {

    @Rule
    public final Closer closer = new Closer();

    @Test
    public void measuresTheDownloadAsTheFirstCheckThenOpensTheResult() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // 1 MB/s from the server: the page's average is in MB per second, about 1.00
        try (SpeedTestFixture net = new SpeedTestFixture(1 << 20)) {
            ActivityController<NetworkScanActivity> page = closer.add(Robolectric.buildActivity(NetworkScanActivity.class,
                    NetworkScanActivity.getIntent(app, "")).setup());
            RecyclerView checks = page.get().findViewById(R.id.recycler_scan_content);
            assertEquals("下载速度", ((TextView) checks.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());

            assertTrue(SpeedTestFixture.runUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 15_000));
            Intent next = shadowOf(app).getNextStartedActivity();
            assertEquals("clearmaster://android.yoctsxi.axkc/page?pageName=wifi_result", next.getDataString());

            // the check goes on to the end of its 3 s download; its row then shows the average
            String[] download = new String[1];
            assertTrue(SpeedTestFixture.runUntil(() -> (download[0] = firstRowState(checks)).endsWith("mbps"), 5_000));
            float mbs = Float.parseFloat(download[0].replace("mbps", ""));
            assertTrue("download " + mbs, mbs > 0.6f && mbs < 1.4f);
        }
    }

    /** The page may have left: the list is laid out once more to read its first row. */
    private static String firstRowState(RecyclerView checks) {
        checks.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        checks.layout(0, 0, 720, checks.getMeasuredHeight());
        return ((TextView) checks.getChildAt(0).findViewById(R.id.tv_scan_state)).getText().toString();
    }
    @Test
    public void withoutANetworkClosesAtOnce() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        ActivityController<NetworkScanActivity> page = closer.add(Robolectric.buildActivity(NetworkScanActivity.class,
                NetworkScanActivity.getIntent(app, "")).setup());
        assertTrue(page.get().isFinishing());
    }
}
