package android.yoctsxi.axkc.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.yoctsxi.axkc.R;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.fragment.ToolsFragment2;
import app.fragment.ToolsFragment5;
import dramerix.a.activity.DailyPhrasesActivity;
import dramerix.a.activity.DeviceStatusActivity;
import dramerix.a.activity.FontSizeActivity;
import dramerix.a.activity.RulerActivity;
import dramerix.a.activity.SolarTermsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testing.Closer;

@RunWith(RobolectricTestRunner.class)
public class ToolsTabsTest {

    @Rule
    public final Closer closer = new Closer();

    private FragmentActivity host(Fragment page) {
        FragmentActivity activity = closer.add(Robolectric.buildActivity(FragmentActivity.class).setup()).get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Intent tap(FragmentActivity activity, Fragment page, int id) {
        page.getView().findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void toolsTabOpensEachTool() {
        ToolsFragment2 page = new ToolsFragment2();
        FragmentActivity activity = host(page);
        assertEquals(SolarTermsActivity.class.getName(), tap(activity, page, R.id.iv_wallpaper).getComponent().getClassName());
        assertEquals(RulerActivity.class.getName(), tap(activity, page, R.id.iv_rule).getComponent().getClassName());
        assertEquals(FontSizeActivity.class.getName(), tap(activity, page, R.id.cl_scale).getComponent().getClassName());
        assertEquals(DeviceStatusActivity.class.getName(), tap(activity, page, R.id.cl_device_status).getComponent().getClassName());
    }

    @Test
    public void phraseTilesOpenTheirKindOfPhrase() {
        ToolsFragment5 page = new ToolsFragment5();
        FragmentActivity activity = host(page);
        Intent phrases = tap(activity, page, R.id.iv_phrase_2);
        assertEquals(DailyPhrasesActivity.class.getName(), phrases.getComponent().getClassName());
        assertEquals("躺平青年", phrases.getStringExtra("type"));
        assertEquals(DeviceStatusActivity.class.getName(), tap(activity, page, R.id.iv_item2).getComponent().getClassName());
    }
}
