package android.yoctsxi.axkc.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import dramerix.service.ScanFileService;

import testing.Closer;

@RunWith(RobolectricTestRunner.class)
public class ScanFileServiceTest {

    @Rule
    public final Closer closer = new Closer();

    private static final int MB = 1024 * 1024;

    private static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    @Test
    public void largeFilesAreSummedAndTheEmptyFolderCleanRemovesOnlyEmptyFolders() throws Exception {
        MediaStoreFixture.install();
        File storage = Environment.getExternalStorageDirectory();
        MediaStoreFixture.add(new File(storage, "Movies/trip.mp4"), 12 * MB);
        MediaStoreFixture.add(new File(storage, "Download/backup.zip"), 11 * MB);
        // App data and hidden folders are not counted.
        MediaStoreFixture.add(new File(storage, "Android/data/com.example/big.bin"), 20 * MB);
        MediaStoreFixture.add(new File(storage, ".hidden/big.bin"), 15 * MB);
        File empty = new File(storage, "old/empty");
        assertTrue(empty.mkdirs());
        File kept = new File(storage, "notes");
        MediaStoreFixture.add(new File(kept, "todo.txt"), 10);

        ServiceController<ScanFileService> controller = closer.add(Robolectric.buildService(ScanFileService.class).create());
        ScanFileService.ScanBinder binder = (ScanFileService.ScanBinder) controller.get().onBind(null);
        binder.dispatchFlags(Arrays.asList(9, 803));
        waitFor(() -> binder.getScanState(Arrays.asList(9, 803)) == 2);

        assertEquals(2, binder.getScanState(Arrays.asList(9, 803)));
        assertEquals(23L * MB, binder.getSizeByType(9));

        binder.startScans(Collections.singletonList(803));
        waitFor(() -> !empty.getParentFile().exists());
        assertFalse(empty.exists());
        assertFalse(empty.getParentFile().exists());
        assertTrue(new File(kept, "todo.txt").exists());
    }

    @Test
    public void wechatMomentsCleanRemovesOnlyTheAccountsSnsFolder() throws Exception {
        File account = new File(Environment.getExternalStorageDirectory(), "tencent/MicroMsg/0123456789abcdef0123456789abcdef");
        File photo = new File(account, "sns/1.jpg");
        File messages = new File(account, "EnMicroMsg.db");
        assertTrue(photo.getParentFile().mkdirs());
        Files.write(photo.toPath(), new byte[300]);
        Files.write(messages.toPath(), new byte[10]);

        ServiceController<ScanFileService> controller = closer.add(Robolectric.buildService(ScanFileService.class).create());
        ScanFileService.ScanBinder binder = (ScanFileService.ScanBinder) controller.get().onBind(null);
        binder.dispatchFlags(Collections.singletonList(4));
        waitFor(() -> binder.getScanState(Collections.singletonList(4)) == 2);
        assertEquals(300L, binder.getSizeByType(403));

        binder.startScans(Collections.singletonList(403));
        waitFor(() -> binder.getSizeByType(403) == 0);
        assertFalse(photo.getParentFile().exists());
        assertTrue(messages.exists());
    }
}
