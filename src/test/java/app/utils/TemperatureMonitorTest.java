package app.utils;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.BatteryManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TemperatureMonitorTest {

    private static int readWith(int tenthsOfDegree) {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, tenthsOfDegree));
        return TemperatureMonitor.observeTemperature().blockingFirst();
    }

    @Test
    public void batteryTemperatureInWholeDegreesAndAbove43ShownAs37() {
        assertEquals(36, readWith(368));
        assertEquals(43, readWith(430));
        assertEquals(37, readWith(440));
    }
}
