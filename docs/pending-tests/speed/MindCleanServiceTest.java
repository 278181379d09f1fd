package dramerix.service;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The clean service keeps itself in the foreground with the app's ongoing notification. */
@RunWith(RobolectricTestRunner.class)
public class MindCleanServiceTest {

    @Test
    public void servicePostsTheOngoingNotification() {
        Application app = RuntimeEnvironment.getApplication();
        OngoingNotificationBuilder.showNotification(app);
        shadowOf(Looper.getMainLooper()).idle();

        MindCleanService service = Robolectric.buildService(MindCleanService.class,
                new Intent("android.yoctsxi.axkc.intent.SCAN_ALL")).create().startCommand(0, 1).get();

        assertNotNull(shadowOf(service).getLastForegroundNotification());
    }
}
