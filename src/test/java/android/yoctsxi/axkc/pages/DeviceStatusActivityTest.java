package android.yoctsxi.axkc.pages;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import com.blankj.utilcode.util.ScreenUtils;

import app.fragment.ZcgjSettingActivity;
import dramerix.a.activity.DeviceStatusActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testing.Closer;

@RunWith(RobolectricTestRunner.class)
public class DeviceStatusActivityTest {

    @Rule
    public final Closer closer = new Closer();

    private DeviceStatusActivity open(Intent intent) {
        DeviceStatusActivity activity = closer.add(Robolectric.buildActivity(DeviceStatusActivity.class, intent).setup()).get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String text(DeviceStatusActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsThePhoneAndOpensTheSettings() {
        DeviceStatusActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), DeviceStatusActivity.class));
        assertEquals("系统：Android" + Build.VERSION.RELEASE, text(activity, R.id.tv_system_version));
        // height first
        assertEquals(ScreenUtils.getScreenHeight() + "x" + ScreenUtils.getScreenWidth(),
                text(activity, R.id.tv_screen_resolution_content));

        View settings = activity.findViewById(R.id.img_right_settings);
        assertEquals(View.VISIBLE, settings.getVisibility());
        settings.performClick();
        assertEquals(ZcgjSettingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void hidesTheSettingsWhenTheCallerSaysSo() {
        DeviceStatusActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), DeviceStatusActivity.class)
                .putExtra(DeviceStatusActivity.INTENT_EXTRA_SETTING_SHOW, false));
        assertEquals(View.GONE, activity.findViewById(R.id.img_right_settings).getVisibility());
    }
}
