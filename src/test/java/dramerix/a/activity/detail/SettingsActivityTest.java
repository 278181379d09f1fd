package dramerix.a.activity.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.recyclerview.widget.RecyclerView;

import dramerix.a.activity.AdSettingActivity;
import dramerix.a.quick.gride.cleaner.SettingsStore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testing.Closer;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Rule
    public final Closer closer = new Closer();

    /** The "me" tab's settings: four tiles; the protection switch writes its setting, a tile opens its page. */
    @Test
    public void tilesShowTheSettingsAndOpenTheirPages() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        SettingsStore.getInstance(app).setRealtimeProtectionEnabled(true);
        SettingsActivity page = closer.add(Robolectric.buildActivity(SettingsActivity.class, new Intent(app, SettingsActivity.class)).setup()).get();
        RecyclerView list = page.findViewById(R.id.list);
        // The tiles are built on an io thread and handed to the main thread.
        for (int i = 0; i < 200 && (list.getAdapter().getItemCount() < 4 || list.getChildCount() < 4); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
        }
        assertEquals(4, list.getChildCount());
        assertEquals(app.getString(R.string.setting_tittle), ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        View protection = list.getChildAt(0);
        assertEquals(app.getString(R.string.safe_now_s), ((TextView) protection.findViewById(R.id.tv_title)).getText().toString());
        CompoundButton toggle = protection.findViewById(R.id.switch_tile);
        assertTrue(toggle.isChecked());

        protection.performClick();
        assertFalse(SettingsStore.getInstance(app).isRealtimeProtectionEnabled());

        View ads = list.getChildAt(1);
        assertEquals(app.getString(R.string.settings_ad_recommendation), ((TextView) ads.findViewById(R.id.tv_title)).getText().toString());
        ads.performClick();
        assertEquals(AdSettingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
