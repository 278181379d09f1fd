package android.yoctsxi.axkc.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import dramerix.a.activity.BatteryStatusActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testing.Closer;

@RunWith(RobolectricTestRunner.class)
public class BatteryStatusActivityTest {

    @Rule
    public final Closer closer = new Closer();

    private static String text(BatteryStatusActivity activity, int id) {
        return ((TextView) activity.findViewById(R.id.fragment_container).findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheBatteryOfTheLastBroadcast() {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 150).putExtra(BatteryManager.EXTRA_SCALE, 200)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 315).putExtra(BatteryManager.EXTRA_VOLTAGE, 3850)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC));

        BatteryStatusActivity activity = closer.add(Robolectric.buildActivity(BatteryStatusActivity.class).setup()).get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("充电中", text(activity, R.id.tv_item_content6));
        assertEquals("3.85v", text(activity, R.id.tv_item_content7));
        assertEquals("31°C", text(activity, R.id.tv_item_content8));
        // what is left is three quarters of the capacity
        int capacity = Integer.parseInt(text(activity, R.id.tv_item_content5).replace("mAH", ""));
        assertEquals(capacity * 75 / 100 + "mAH", text(activity, R.id.tv_item_content4));

        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
