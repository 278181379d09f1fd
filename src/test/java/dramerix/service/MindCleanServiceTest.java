package dramerix.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.blankj.utilcode.util.GsonUtils;
import com.obrinex.fraud.bean.MultiIconOngoingNotificationBean;
import com.vallaria.ad.service.NotificationUtils2;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.file.Files;
import java.util.Collections;

import app.tab.ScanCache;

import testing.Closer;

/** The clean service keeps itself in the foreground with the app's ongoing notification (built from the server's config) and cleans the files it is given. */
@RunWith(RobolectricTestRunner.class)
public class MindCleanServiceTest {

    @Rule
    public final Closer closer = new Closer();

    @Rule
    public final TemporaryFolder userFiles = new TemporaryFolder();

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

    /** Cleaning the pending files deletes them and reports the bytes they freed (the clean page shows it). */
    @Test
    public void cleaningThePendingFilesReportsTheBytesTheyFreed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File junk = userFiles.newFile("junk.log");
        Files.write(junk.toPath(), new byte[4096]);
        ScanCache.getInstance().setPendingPaths(Collections.singletonList(junk.getAbsolutePath()));

        closer.add(Robolectric.buildService(MindCleanService.class,
                new Intent("android.yoctsxi.axkc.intent.CLEAN").putExtra("clean_type", 2)).create().startCommand(0, 1));
        long cleaned = -1;
        for (int i = 0; i < 150 && cleaned < 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent sent : shadowOf(app).getBroadcastIntents()) {
                if ("android.yoctsxi.axkc.intent.CLEAN".equals(sent.getAction()) && "complete".equals(sent.getStringExtra("event"))) {
                    cleaned = sent.getLongExtra("clean_size", -1);
                }
            }
            Thread.sleep(20);
        }

        assertFalse(junk.exists());
        assertEquals(4096, cleaned);
    }

    /** A stopped service is not kept by the app-wide scanners and caches it hands its context to. */
    @Test
    public void aDestroyedServiceCanBeCollected() throws Exception {
        WeakReference<MindCleanService> service = new WeakReference<>(
                Robolectric.buildService(MindCleanService.class).create().destroy().get());
        for (int i = 0; i < 20 && service.get() != null; i++) {
            System.gc();
            Thread.sleep(50);
        }

        assertNull(service.get());
    }
}
