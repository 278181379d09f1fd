package android.yoctsxi.axkc.kotlin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Build;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import app.utils.DeviceInfoUtils;
import com.blankj.utilcode.util.ScreenUtils;
import dramerix.a.activity.MobileInfoActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testing.Closer;

@RunWith(RobolectricTestRunner.class)
public class MobileInfoActivityTest {

    @Rule
    public final Closer closer = new Closer();

    @Test
    public void showsTheDeviceFacts() {
        MobileInfoActivity activity = closer.add(Robolectric.buildActivity(MobileInfoActivity.class).setup()).get();
        assertEquals(Build.VERSION.RELEASE, text(activity, R.id.tv_system_version));
        assertEquals(DeviceInfoUtils.INSTANCE.getPhoneName(), text(activity, R.id.tv_phone_name));
        assertEquals(DeviceInfoUtils.INSTANCE.getTotalMemory(), text(activity, R.id.tv_ram_content));
        assertTrue(text(activity, R.id.tv_total_memory_size_content).length() > 0);
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void showsTheResolutionAsHeightByWidth() {
        MobileInfoActivity activity = closer.add(Robolectric.buildActivity(MobileInfoActivity.class).setup()).get();
        assertEquals(ScreenUtils.getScreenHeight() + "x" + ScreenUtils.getScreenWidth(),
                text(activity, R.id.tv_screen_resolution_content));
    }

    private static String text(MobileInfoActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
