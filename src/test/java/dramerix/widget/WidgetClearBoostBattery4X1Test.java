package dramerix.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.BatteryManager;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import dramerix.a.activity.SplashActivityNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * The 4x1 clean / boost / battery widget: placed on the home screen it shows the battery level,
 * and its three parts open the clean, boost and battery pages.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetClearBoostBattery4X1Test.HostUpdates.class)
public class WidgetClearBoostBattery4X1Test {

    /** The home screen: an update for the provider reaches each of its placed widgets. */
    @Implements(AppWidgetManager.class)
    public static class HostUpdates extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void theWidgetShowsTheBatteryAndOpensItsThreeTools() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(BatteryManager.class)).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 57);
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

        int id = widgets.createWidget(WidgetClearBoostBattery4X1.class, R.layout.widget_clear_boost_battery_layout);

        View shown = widgets.getViewFor(id);
        assertEquals("一键省电", text(shown, R.id.tv_battery_desc));
        assertEquals("57%", text(shown, R.id.tv_battery_size));
        assertEquals("一键清理", text(shown, R.id.tv_clean_desc));
        String pages = "clearmaster://android.yoctsxi.axkc/page?pageName=";
        shown.findViewById(R.id.ll_clear).performClick();
        assertEquals(pages + "quick_clean&noticeType=small_widget", shadowOf(app).getNextStartedActivity().getDataString());
        shown.findViewById(R.id.fl_boost).performClick();
        assertEquals(pages + "memory_speed&noticeType=small_widget", shadowOf(app).getNextStartedActivity().getDataString());
        shown.findViewById(R.id.ll_battery).performClick();
        Intent battery = shadowOf(app).getNextStartedActivity();
        assertEquals(pages + "power_clean&noticeType=small_widget", battery.getDataString());
        // The links open through the app's deep-link screen.
        assertEquals(SplashActivityNew.class.getName(), app.getPackageManager().resolveActivity(battery, 0).activityInfo.name);
    }
}
