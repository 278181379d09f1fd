package com.obrinex.fraud.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testing.Closer;

@RunWith(RobolectricTestRunner.class)
public class ChargeBatteryViewTest {

    @Rule
    public final Closer closer = new Closer();

    @Test
    public void theLevelSetIsShown() {
        Activity activity = closer.add(Robolectric.buildActivity(Activity.class).setup()).get();
        ChargeBatteryView view = new ChargeBatteryView(activity);

        view.setBatteryLevel(57);

        assertEquals(57, ((ProgressBar) view.findViewById(R.id.pgb_battery)).getProgress());
        assertEquals("57%", ((TextView) view.findViewById(R.id.tv_battery_level)).getText().toString());
    }
}
