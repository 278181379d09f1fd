package app.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.fragment.app.FragmentActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import testing.Closer;

@RunWith(RobolectricTestRunner.class)
public class WifiFragmentTest {

    @Rule
    public final Closer closer = new Closer();

    private WifiFragment showTab() {
        FragmentActivity host = closer.add(Robolectric.buildActivity(FragmentActivity.class).setup()).get();
        WifiFragment tab = new WifiFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return tab;
    }

    private static String text(WifiFragment tab, int id) {
        return ((TextView) tab.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheConnectedWifiByName() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("HomeNet");
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(wifi);

        WifiFragment tab = showTab();
        assertEquals("WiFi已连接", text(tab, R.id.tv_network_type));
        assertEquals("HomeNet", text(tab, R.id.tv_network_name));
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.tv_network_name).getVisibility());
    }

    @Test
    public void withoutANetworkSaysNoneFound() {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        WifiFragment tab = showTab();
        assertEquals("没有发现网络", text(tab, R.id.tv_network_type));
        assertEquals(View.GONE, tab.getView().findViewById(R.id.tv_network_name).getVisibility());
    }
}
