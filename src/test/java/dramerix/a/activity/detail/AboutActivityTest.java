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

import app.presenter.AppVersionPresenter;
import appserver.AppServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import speedtest.SpeedTestFixture;
import testing.Closer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Rule
    public final Closer closer = new Closer();

    private AboutActivity open() {
        Context app = RuntimeEnvironment.getApplication();
        return closer.add(Robolectric.buildActivity(AboutActivity.class, new Intent(app, AboutActivity.class)).setup()).get();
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

    /**
     * The upgrade item asks the app's server (stubs/appserver, on a copy of its data): the version it
     * ships is the installed one, so "latest"; a newer one published in the file opens the update popup.
     */
    @Test
    public void upgradeCheckAsksTheServerAndOffersOnlyANewerVersion() throws Exception {
        // AppVersionPresenter keeps a newer answer for 30 minutes in static fields: forget any an
        // earlier test left, so this page asks the server.
        Field lastBean = AppVersionPresenter.class.getDeclaredField("lastBean");
        lastBean.setAccessible(true);
        lastBean.set(null, null);
        File data = Files.createTempDirectory("appserver").toFile();
        File version = new File(data, "appVersionUpdate.json");
        Files.copy(new File(AppServer.DATA, version.getName()).toPath(), version.toPath());
        ActivityController<AboutActivity> controller = null;
        try (AppServer server = new AppServer(data)) {
            PreferenceUtils.setNewVersionCode(RuntimeEnvironment.getApplication(), 5);
            controller = Robolectric.buildActivity(AboutActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), AboutActivity.class)).setup();
            AboutActivity page = controller.get();
            // The check the page starts on opening clears the stale mark of a newer version.
            assertTrue(SpeedTestFixture.runUntil(() -> PreferenceUtils.getNewVersionCode(page) == 0, 10_000));
            View upgrade = page.findViewById(R.id.item_upgrade);
            // TimeThrottle drops a click within 400 ms (real clock) of the last one anywhere.
            Thread.sleep(450);
            upgrade.performClick();
            String latest = page.getString(R.string.settings_latest_version);
            assertTrue(SpeedTestFixture.runUntil(() -> latest.equals(ShadowToast.getTextOfLatestToast()), 10_000));
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

            Files.write(version.toPath(), ("{\"versionCode\": 2, \"versionName\": \"2.0\", "
                    + "\"downloadUrl\": \"http://127.0.0.1:8080/app.apk\", \"isForce\": 0}").getBytes(StandardCharsets.UTF_8));
            Thread.sleep(450);
            upgrade.performClick();
            assertTrue(SpeedTestFixture.runUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null, 10_000));
            assertEquals("v2.0", ((TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                    .getContentView().findViewById(R.id.version_tv)).getText().toString());
            assertEquals(2L, PreferenceUtils.getNewVersionCode(page));
        } finally {
            lastBean.set(null, null);
            if (controller != null) {
                controller.pause().stop().destroy();
            }
            version.delete();
            data.delete();
        }
    }
}
