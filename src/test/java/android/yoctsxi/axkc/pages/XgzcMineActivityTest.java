package android.yoctsxi.axkc.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import dramerix.a.activity.XgzcMineActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testing.Closer;

@RunWith(RobolectricTestRunner.class)
public class XgzcMineActivityTest {

    @Rule
    public final Closer closer = new Closer();

    private static String subtitle(XgzcMineActivity activity, int row) {
        return ((TextView) activity.findViewById(row).findViewById(R.id.tv_subtitle)).getText().toString();
    }

    @Test
    public void showsTheBatteryOfTheLastBroadcast() {
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 150).putExtra(BatteryManager.EXTRA_SCALE, 200)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 315).putExtra(BatteryManager.EXTRA_VOLTAGE, 3850)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB);
        RuntimeEnvironment.getApplication().sendStickyBroadcast(battery);

        XgzcMineActivity activity = closer.add(Robolectric.buildActivity(XgzcMineActivity.class).setup()).get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("充电中", subtitle(activity, R.id.mine_item_view_9));
        assertEquals("75%", subtitle(activity, R.id.mine_item_view_10));
        assertEquals("31°", subtitle(activity, R.id.mine_item_view_11));
        assertEquals("3.85v", subtitle(activity, R.id.mine_item_view_12));

        // unplugged: discharging
        RuntimeEnvironment.getApplication().sendStickyBroadcast(battery.putExtra(BatteryManager.EXTRA_PLUGGED, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("放电中", subtitle(activity, R.id.mine_item_view_9));

        // the page's own back button, not the hidden top bar's
        activity.findViewById(R.id.fragment_container).findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
