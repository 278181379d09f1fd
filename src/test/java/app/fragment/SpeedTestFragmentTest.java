package app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;
import android.yoctsxi.axkc.R;
import speedtest.SpeedTestFixture;

import androidx.fragment.app.FragmentActivity;

import app.utils.CleanConfigUtils;
import com.blankj.utilcode.util.SPUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;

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

    /** Back from the acceleration page (slot 118 just done), the measured result shows boosted. */
    @Test
    public void backFromTheAccelerationPageTheResultShowsBoosted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Field config = CleanConfigUtils.class.getDeclaredField("configBean");
        config.setAccessible(true);
        config.set(CleanConfigUtils.getInstance(), null);
        // a slot done within the config's 60 minutes counts as done
        app.getSharedPreferences("clean_config", Context.MODE_PRIVATE).edit()
                .putString("config_json", "{\"cleanCommonConfig\":{\"functionResetTime\":60}}").commit();
        CleanConfigUtils.getInstance().loadLocalDataIfNeed(app);
        SPUtils.getInstance("clear_list").remove("last_clear_time_118", true);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        NetworkInfo.State.CONNECTED));
        try (SpeedTestFixture net = new SpeedTestFixture(256 * 1024)) {
            ActivityController<FragmentActivity> page = closer.add(Robolectric.buildActivity(FragmentActivity.class).setup());
            SpeedTestFragment tab = new SpeedTestFragment();
            page.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
            shadowOf(Looper.getMainLooper()).idle();
            tab.getView().findViewById(R.id.tv_network).performClick();
            TextView download = tab.getView().findViewById(R.id.tv_download_speed);
            assertTrue(SpeedTestFixture.runUntil(() -> download.getText().toString().endsWith("Mbps"), 15_000));
            float measured = Float.parseFloat(download.getText().toString().replace(" Mbps", ""));

            // 网络加速 opens the acceleration page, which marks slot 118 done
            tab.getView().findViewById(R.id.tv_network).performClick();
            SPUtils.getInstance("clear_list").put("last_clear_time_118", System.currentTimeMillis(), true);
            page.pause().resume();
            float boosted = Float.parseFloat(download.getText().toString().replace(" Mbps", ""));
            assertTrue(measured + " -> " + boosted, boosted > measured);
        } finally {
            SPUtils.getInstance("clear_list").remove("last_clear_time_118", true);
            app.getSharedPreferences("clean_config", Context.MODE_PRIVATE).edit().clear().commit();
            config.set(CleanConfigUtils.getInstance(), null);
        }
    }
}
