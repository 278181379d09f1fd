package dramerix.a.activity.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import com.dalrevex.clearmaster.bean.UpdateBean;
import com.google.gson.Gson;
import com.obrinex.fraud.utils.PreferenceUtils;

import app.update.VersionServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import speedtest.SpeedTestFixture;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    private static AboutActivity open() {
        Context app = RuntimeEnvironment.getApplication();
        return Robolectric.buildActivity(AboutActivity.class, new Intent(app, AboutActivity.class)).setup().get();
    }

    /** The "me" tab's about page: shows the version; a newer version found marks the upgrade item and is stored. */
    @Test
    public void showsTheVersionAndMarksANewerOne() {
        AboutActivity page = open();
        assertEquals("关于", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("4.3.51.00", ((TextView) page.findViewById(R.id.version_view)).getText().toString());

        UpdateBean.RespDataBean newer = new Gson().fromJson("{\"versionCode\":999999,\"versionName\":\"9.9\"}", UpdateBean.RespDataBean.class);
        page.checkVersionStatus(true, newer, 1, "", false);
        assertEquals(999999L, PreferenceUtils.getNewVersionCode(page));
        assertEquals(View.VISIBLE, page.findViewById(R.id.item_upgrade).findViewById(R.id.iv_sub_icon).getVisibility());

        page.checkVersionStatus(false, null, 1, "", false);
        assertEquals(0L, PreferenceUtils.getNewVersionCode(page));
        assertEquals(View.GONE, page.findViewById(R.id.item_upgrade).findViewById(R.id.iv_sub_icon).getVisibility());
    }

    /** Five taps on the logo within 5 s open the test password box; four do not. */
    @Test
    public void fiveLogoTapsOpenTheTestBox() {
        AboutActivity page = open();
        View logo = page.findViewById(R.id.image_logon_id);
        for (int i = 0; i < 4; i++) {
            logo.performClick();
        }
        assertNull(ShadowDialog.getLatestDialog());
        logo.performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.input));
    }

    /** The upgrade item asks the local version server: a served version not newer than the installed one is "latest", a newer one opens the update popup. */
    @Test
    public void upgradeCheckAsksTheServerAndOffersOnlyANewerVersion() throws Exception {
        try (VersionServer server = new VersionServer()) {
            server.publish(1, "1.0");
            PreferenceUtils.setNewVersionCode(RuntimeEnvironment.getApplication(), 5);
            AboutActivity page = open();
            // The check the page starts on opening clears the stale mark of a newer version.
            assertTrue(SpeedTestFixture.runUntil(() -> PreferenceUtils.getNewVersionCode(page) == 0, 10_000));
            View upgrade = page.findViewById(R.id.item_upgrade);
            upgrade.performClick();
            String latest = page.getString(R.string.settings_latest_version);
            assertTrue(SpeedTestFixture.runUntil(() -> latest.equals(ShadowToast.getTextOfLatestToast()), 10_000));
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

            server.publish(2, "2.0");
            upgrade.performClick();
            assertTrue(SpeedTestFixture.runUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null, 10_000));
            assertEquals("v2.0", ((TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                    .getContentView().findViewById(R.id.version_tv)).getText().toString());
            assertEquals(2L, PreferenceUtils.getNewVersionCode(page));
        }
    }
}
