package dramerix.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;
import android.yoctsxi.axkc.R;
import speedtest.SpeedTestFixture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetWifiCommonProviderTest.HostUpdates.class)
public class WidgetWifiCommonProviderTest {

    /** The home screen: an update for the provider reaches each of its placed widgets. */
    @Implements(AppWidgetManager.class)
    public static class HostUpdates extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    @Test
    public void theWidgetOpensTheSpeedTestAndTheAcceleration() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(WidgetWifiCommonProvider.class, R.layout.widget_wifi_common_layout);
        new WidgetWifiCommonProvider().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE));
        View[] shown = new View[1];
        assertTrue(SpeedTestFixture.runUntil(() -> {
            shown[0] = widgets.getViewFor(id);
            return shown[0] != null && shown[0].findViewById(R.id.llt_wifi_measure).hasOnClickListeners();
        }, 5_000));

        shown[0].findViewById(R.id.llt_wifi_measure).performClick();
        Intent measure = shadowOf(app).getNextStartedActivity();
        assertEquals("clearmaster://android.yoctsxi.axkc/page?pageName=network_speed_measure&noticeType=small_widget",
                measure.getDataString());
        shown[0].findViewById(R.id.llt_wifi_speed).performClick();
        assertEquals("clearmaster://android.yoctsxi.axkc/page?pageName=network_speed_accelerate&noticeType=small_widget",
                shadowOf(app).getNextStartedActivity().getDataString());
    }
}
