package dramerix.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.blankj.utilcode.util.GsonUtils;
import com.obrinex.fraud.bean.MultiIconOngoingNotificationBean;
import com.vallaria.ad.service.NotificationUtils2;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import testing.Closer;

/** The clean service keeps itself in the foreground with the app's ongoing notification (built from the server's config). */
@RunWith(RobolectricTestRunner.class)
public class MindCleanServiceTest {

    @Rule
    public final Closer closer = new Closer();

    @Test
    public void servicePostsTheOngoingNotification() {
        Application app = RuntimeEnvironment.getApplication();
        MultiIconOngoingNotificationBean bean = GsonUtils.fromJson("{\"id\":3,\"iconInfos\":[{\"title\":\"手机加速\",\"cleanType\":2,"
                + "\"clickUrl\":\"clearmaster://android.yoctsxi.axkc/page?pageName=memory_speed\"}]}", MultiIconOngoingNotificationBean.class);
        int id = OngoingNotificationBuilder.buildNotification(app, bean, null, true, null);
        shadowOf(Looper.getMainLooper()).idle();

        MindCleanService service = closer.add(Robolectric.buildService(MindCleanService.class,
                new Intent("android.yoctsxi.axkc.intent.SCAN_ALL")).create().startCommand(0, 1)).get();

        assertNotNull(shadowOf(service).getLastForegroundNotification());
        assertEquals(id, shadowOf(service).getLastForegroundNotificationId());
    }

    /** With no config there is no ongoing notification: a start with startForegroundService still goes foreground. */
    @Test
    public void withNoConfigTheServiceGoesForegroundWithItsOwnNotification() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationUtils2.setNotification(null);
        app.startForegroundService(new Intent("android.yoctsxi.axkc.intent.SCAN_ALL").setClass(app, MindCleanService.class));

        ServiceController<MindCleanService> controller = closer.add(Robolectric.buildService(MindCleanService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1));

        assertNotNull(shadowOf(controller.get()).getLastForegroundNotification());
    }
}
