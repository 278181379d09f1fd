package app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import antifraud.notification.HandleNotificationClickActivity;
import app.fragment.CalculatorFragment;
import appserver.AppServer;
import com.dalrevex.common.view.FragmentStatePagerAdapterBase;
import com.dalrevex.common.view.ViewPagerX;
import com.google.android.material.tabs.TabLayout;
import com.obrinex.fraud.utils.AppConfig;
import com.obrinex.fraud.utils.ConfigUtils;
import com.obrinex.fraud.utils.PreferenceUtils;
import dramerix.a.activity.MindClearActivity;
import dramerix.service.OngoingNotificationBuilder;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import testing.Closer;

/**
 * After consent the app asks its server (stubs/appserver) for the attribution source; the answer
 * loads the served configs: the ongoing notification's tools and the home's tab bar.
 */
@RunWith(RobolectricTestRunner.class)
public class AttributionSourceUtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private AppServer server;

    @Rule
    public final Closer closer = new Closer();

    @Before
    public void loadTheServedConfigs() throws Exception {
        server = new AppServer(AppServer.DATA);
        forgetConfigs();
        AppConfig.setPrivacyAccepted(true);
        PreferenceUtils.setCanUseNetwork(app, true);
        AttributionSourceUtils.fetchUserAttributeSource(app, true);
        for (int i = 0; i < 500 && (CleanConfigUtils.getInstance().getTabs() == null
                || ConfigUtils.getInstance().getMultiOngoingNotification() == null); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @After
    public void close() throws Exception {
        server.close();
        forgetConfigs();
    }

    /** The singletons keep a served config for the next test: forget it. */
    private static void forgetConfigs() throws Exception {
        Field clean = CleanConfigUtils.class.getDeclaredField("configBean");
        clean.setAccessible(true);
        clean.set(CleanConfigUtils.getInstance(), null);
        Field config = ConfigUtils.class.getDeclaredField("configBean");
        config.setAccessible(true);
        config.set(ConfigUtils.getInstance(), null);
    }

    @Test
    public void theOngoingNotificationShowsTheServedToolsEachOpeningItsPage() {
        OngoingNotificationBuilder.showNotification(app);
        shadowOf(Looper.getMainLooper()).idle();

        Notification posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        View shown = posted.contentView.apply(app, new FrameLayout(app));
        assertEquals("垃圾清理", ((TextView) shown.findViewById(R.id.tv_notification_text_1)).getText().toString());
        assertEquals("超强省电", ((TextView) shown.findViewById(R.id.tv_notification_text_4)).getText().toString());
        shown.findViewById(R.id.ll_notification_item_3).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(HandleNotificationClickActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("clearmaster://android.yoctsxi.axkc/page?pageName=device_cooling", open.getStringExtra("click_url"));
    }

    @Test
    public void aServedToolTabOpensItsPage() {
        ActivityController<MindClearActivity> controller = closer.add(Robolectric.buildActivity(MindClearActivity.class).setup());
        TabLayout tabs = controller.get().findViewById(R.id.tablayout);
        assertEquals(5, tabs.getTabCount());
        tabs.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPagerX pager = controller.get().findViewById(R.id.pager);
        assertTrue(((FragmentStatePagerAdapterBase) pager.getAdapter()).getPrimaryFragment() instanceof CalculatorFragment);
    }
}
