package dramerix.activity.safe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.TextView;
import android.yoctsxi.axkc.R;
import speedtest.SpeedTestFixture;

import com.obrinex.fraud.bean.CleanExtraBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import testing.Closer;

@RunWith(RobolectricTestRunner.class)
public class SafeWifiActivityTest {

    @Rule
    public final Closer closer = new Closer();

    private ActivityController<SafeWifiActivity> open(Application app) {
        // as the safe_wifi link does: the protected-items count between minNum and maxNum
        Intent intent = SafeWifiActivity.getIntent(app, "12", "3", "", new CleanExtraBean());
        return closer.add(Robolectric.buildActivity(SafeWifiActivity.class, intent).setup());
    }

    @Test
    public void namesTheConnectedWifiThenReportsTheProtectedItems() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("HomeNet");
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(wifi);

        ActivityController<SafeWifiActivity> page = open(app);
        assertEquals("当前网络：HomeNet", ((TextView) page.get().findViewById(R.id.tv_sub_desc)).getText().toString());

        assertTrue(SpeedTestFixture.runUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 15_000));
        Intent result = shadowOf(app).getNextStartedActivity();
        assertEquals("dramerix.activity.security.CommonFinish2Activity", result.getComponent().getClassName());
        assertEquals("_safe_wifi", result.getStringExtra("type"));
        int items = Integer.parseInt(result.getStringExtra("data"));
        assertTrue("items " + items, items >= 3 && items <= 12);
    }

    @Test
    public void withoutANetworkKeepsTheLayoutsText() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        ActivityController<SafeWifiActivity> page = open(app);
        assertEquals("当前网络：--", ((TextView) page.get().findViewById(R.id.tv_sub_desc)).getText().toString());
    }
}
