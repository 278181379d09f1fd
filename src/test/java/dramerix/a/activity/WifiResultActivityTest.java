package dramerix.a.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import app.fragment.MindClearFragment;

import com.dalrevex.clearmaster.bean.WifiResultExtraBean;
import com.obrinex.fraud.bean.CleanExtraBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import testing.Closer;

@RunWith(RobolectricTestRunner.class)
public class WifiResultActivityTest {

    @Rule
    public final Closer closer = new Closer();

    private static String text(WifiResultActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private WifiResultActivity open() {
        Application app = RuntimeEnvironment.getApplication();
        return closer.add(Robolectric.buildActivity(WifiResultActivity.class, shadowOf(app).getNextStartedActivity()).setup()).get();
    }

    @Test
    public void showsTheMeasuredSpeedsItWasHanded() {
        Application app = RuntimeEnvironment.getApplication();
        WifiResultActivity.Companion.startWithSpeed(app, 41, new WifiResultExtraBean(30000L, 5000L), new CleanExtraBean(),
                true, "8.2Mbps", "2.1 Mbps", "23ms");
        WifiResultActivity page = open();
        assertEquals("23ms", text(page, R.id.tv_title1));
        assertEquals("8.2Mbps", text(page, R.id.tv_title2));
        assertEquals("2.1 Mbps", text(page, R.id.tv_title3));
        assertEquals("8.2Mbps", text(page, R.id.tv_network_state));
    }

    @Test
    public void withoutAMeasurementShowsTheGivenRatesAndADelayForTheirBand() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiResultActivity.Companion.start(app, 0, new WifiResultExtraBean(45000L, 800L), new CleanExtraBean());
        WifiResultActivity page = open();
        assertEquals("下载45.0 Mbps", text(page, R.id.tv_title2));
        assertEquals("上传800 Kbps", text(page, R.id.tv_title3));
        // after a recent acceleration 10 to 30 ms, else for 10000..50000 kbit/s 30 to 50 ms
        int delay = Integer.parseInt(text(page, R.id.tv_title1).replace("延时", "").replace("MS", ""));
        boolean accelerated = MindClearFragment.isTypeCleanedRecently(127);
        assertTrue("delay " + delay, accelerated ? delay >= 10 && delay <= 30 : delay >= 30 && delay <= 50);
        assertEquals("当前网络: WiFi", text(page, R.id.tv_network_type));
    }
}
