package dramerix.userpath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Calendar;

import android.yoctsxi.axkc.start.AppDriver;
import dramerix.a.activity.AppManagerActivity;
import app.utils.CleanConfigUtils;

import testing.Closer;

/** Trigger points run the user path rules of the clean config the server sent (stored as the app stores it). */
@RunWith(RobolectricTestRunner.class)
public class UserPathControllerTest {
    private static final String LANDING = "clearmaster://android.yoctsxi.axkc/page?pageName=app_manager";
    private final Application app = RuntimeEnvironment.getApplication();

    @Rule
    public final Closer closer = new Closer();

    /** The config lives in a process-wide singleton: none before a test, none left after it. */
    @Before
    @After
    public void forgetTheLoadedConfig() throws Exception {
        Field config = CleanConfigUtils.class.getDeclaredField("configBean");
        config.setAccessible(true);
        config.set(CleanConfigUtils.getInstance(), null);
    }

    private void storeRule(int startWay, int startTime, int endTime) {
        String json = "{\"startUserPathConfig\":{\"startUserPathIds\":[{\"id\":7,\"startWay\":[" + startWay + "],"
                + "\"startTime\":" + startTime + ",\"endTime\":" + endTime + ",\"noticeInterval\":30,"
                + "\"landingType\":1,\"landingUrl\":\"" + LANDING + "\",\"priorLevel\":1}]},"
                + "\"userPathInterval\":{\"popIntervalTimes\":0}}";
        app.getSharedPreferences("clean_config", Context.MODE_PRIVATE).edit().putString("config_json", json).commit();
    }

    @Test
    public void aLauncherRuleOpensItsLandingPageWhenTheHomeShows() {
        storeRule(1, 0, 24);
        AppDriver driver = closer.add(new AppDriver());
        driver.launch();
        Activity top = driver.click("tv_confirm");
        assertEquals(AppManagerActivity.class.getName(), top.getClass().getName());
    }

    @Test
    public void aRuleRunsOnlyForItsStartWayInItsHoursAndOncePerInterval() throws Exception {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        storeRule(31, (hour + 1) % 24, (hour + 1) % 24 + 1);
        UserPathController.getInstance().startUserPath(31);
        assertNull(shadowOf(app).getNextStartedActivity());

        forgetTheLoadedConfig();
        storeRule(31, 0, 24);
        UserPathController.getInstance().startUserPath(1);
        assertNull(shadowOf(app).getNextStartedActivity());
        UserPathController.getInstance().startUserPath(31);
        assertEquals(LANDING, shadowOf(app).getNextStartedActivity().getDataString());
        // noticeInterval: 30 minutes before it runs again.
        UserPathController.getInstance().startUserPath(31);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aLauncherStartBeforeTheConfigRunsWhenTheConfigComes() throws Exception {
        UserPathController.getInstance().startUserPathIfNeed(null);
        assertNull(shadowOf(app).getNextStartedActivity());

        storeRule(1, 0, 24);
        CleanConfigUtils.getInstance().loadLocalDataIfNeed(app);
        UserPathController.getInstance().onConfigReceived();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LANDING, shadowOf(app).getNextStartedActivity().getDataString());
    }
}
