package dramerix.a.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;

import testing.Closer;

@RunWith(RobolectricTestRunner.class)
public class ProtectionActivityTest {

    @Rule
    public final Closer closer = new Closer();

    private static void setUsage(Context app, int mode) {
        AppOpsManager ops = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(ops).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), mode);
    }

    private static String text(ProtectionActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** The home's protection button: counts the permissions still off, opens the one tapped, and re-reads all on return. */
    @Test
    public void countsTheOffPermissionsAndRereadsThemOnReturn() {
        Context app = RuntimeEnvironment.getApplication();
        ShadowSettings.setCanDrawOverlays(false);
        setUsage(app, AppOpsManager.MODE_IGNORED);
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(true);

        ActivityController<ProtectionActivity> controller =
                closer.add(Robolectric.buildActivity(ProtectionActivity.class, new Intent(app, ProtectionActivity.class)).setup());
        ProtectionActivity page = controller.get();
        assertEquals("2" + app.getString(R.string.phone_un_protect_num_text), text(page, R.id.tv_un_protect_num));
        assertEquals(app.getString(R.string.phone_switch_to_open), text(page, R.id.suspended_btn_view));
        assertEquals(app.getString(R.string.phone_switch_has_open), text(page, R.id.notice_btn_view));
        assertEquals(app.getString(R.string.phone_switch_to_open), text(page, R.id.usage_btn_view));
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_un_protect_tips).getVisibility());

        page.findViewById(R.id.usage_protect_icon_layout).performClick();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(page).getNextStartedActivity().getAction());

        ShadowSettings.setCanDrawOverlays(true);
        setUsage(app, AppOpsManager.MODE_ALLOWED);
        controller.pause().resume();
        assertEquals(app.getString(R.string.phone_is_open), text(page, R.id.tv_un_protect_num));
        assertEquals(app.getString(R.string.phone_is_safe), text(page, R.id.tv_un_protect_subtitle));
        assertEquals(View.GONE, page.findViewById(R.id.tv_un_protect_tips).getVisibility());
        assertEquals(app.getString(R.string.phone_switch_has_open), text(page, R.id.usage_btn_view));
    }
}
