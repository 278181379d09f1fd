package app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;
import android.yoctsxi.axkc.R;
import speedtest.SpeedTestFixture;

import androidx.fragment.app.FragmentActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import testing.Closer;

@RunWith(RobolectricTestRunner.class)
public class SpeedTestFragmentTest {

    @Rule
    public final Closer closer = new Closer();

    @Test
    public void theTestButtonMeasuresTheDownloadAndShowsIt() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        NetworkInfo.State.CONNECTED));
        // 256 KB/s from the server: 256 * 8 = 2048 kbit/s, shown as about 2.0 Mbps
        try (SpeedTestFixture net = new SpeedTestFixture(256 * 1024)) {
            FragmentActivity host = closer.add(Robolectric.buildActivity(FragmentActivity.class).setup()).get();
            SpeedTestFragment tab = new SpeedTestFragment();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("当前网络: WiFi", ((TextView) tab.getView().findViewById(R.id.tv_network_type)).getText().toString());

            tab.getView().findViewById(R.id.tv_network).performClick();
            TextView download = tab.getView().findViewById(R.id.tv_download_speed);
            assertTrue(SpeedTestFixture.runUntil(() -> download.getText().toString().endsWith("Mbps"), 15_000));
            float mbps = Float.parseFloat(download.getText().toString().replace(" Mbps", ""));
            assertTrue("download " + mbps, mbps > 1.3f && mbps < 2.8f);
            assertEquals("网络加速", ((TextView) tab.getView().findViewById(R.id.tv_network)).getText().toString());
            assertTrue(((TextView) tab.getView().findViewById(R.id.tv_packet_loss_rate)).getText().toString().endsWith(" ms"));
        }
    }
}
