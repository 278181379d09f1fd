package android.yoctsxi.axkc.tools;

import static org.junit.Assert.assertEquals;

import android.provider.Settings;
import android.yoctsxi.axkc.R;

import dramerix.a.activity.FontSizeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testing.Closer;

@RunWith(RobolectricTestRunner.class)
public class FontSizeActivityTest {

    @Rule
    public final Closer closer = new Closer();

    @Test
    public void theThirdSizeWritesOnePointFour() throws Exception {
        FontSizeActivity activity = closer.add(Robolectric.buildActivity(FontSizeActivity.class).setup()).get();
        Settings.System.putFloat(activity.getContentResolver(), Settings.System.FONT_SCALE, 1.0f);

        activity.findViewById(R.id.iv_item3).performClick();

        assertEquals(1.4f, Settings.System.getFloat(activity.getContentResolver(), Settings.System.FONT_SCALE), 0f);
    }
}
