package android.yoctsxi.axkc.files;

import static android.yoctsxi.axkc.files.FileListActivityTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Process;
import android.os.storage.StorageManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrevex.common.storage.StorageManager2;
import com.obrinex.fraud.utils.AppConfig;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;

import dramerix.a.activity.DeleteDialogActivity;
import dramerix.a.activity.detail.BigFileListActivity;
import dramerix.a.quick.QuickCleanActivity;

import testing.Closer;

@RunWith(RobolectricTestRunner.class)
public class BigFileListActivityTest {

    @Rule
    public final Closer closer = new Closer();

    private static final int MB = 1024 * 1024;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppConfig.setPrivacyAccepted(true);
        MediaStoreFixture.install();
    }

    private ActivityController<BigFileListActivity> open() {
        BigFileListActivity.start(app, "", "", false, null);
        ActivityController<BigFileListActivity> controller =
                closer.add(Robolectric.buildActivity(BigFileListActivity.class, shadowOf(app).getNextStartedActivity()).setup());
        RecyclerView list = controller.get().findViewById(R.id.list);
        View empty = controller.get().findViewById(R.id.empty);
        waitFor(() -> list.getAdapter().getItemCount() > 0 || empty.getVisibility() == View.VISIBLE);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return controller;
    }

    @Test
    public void filesOfTenMegabytesAndMoreAreListedLargestFirstAndTheTickedOneIsDeleted() throws Exception {
        File storage = Environment.getExternalStorageDirectory();
        File movie = MediaStoreFixture.add(new File(storage, "Movies/trip.mp4"), 12 * MB);
        File backup = MediaStoreFixture.add(new File(storage, "Download/backup.zip"), 11 * MB);
        MediaStoreFixture.add(new File(storage, "DCIM/small.jpg"), 2 * MB);

        ActivityController<BigFileListActivity> controller = open();
        BigFileListActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.list);
        assertEquals(3, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(1);
        RecyclerView.ViewHolder second = list.findViewHolderForAdapterPosition(2);
        assertEquals(movie.getAbsolutePath(), first.itemView.findViewById(R.id.detail_layout).getTag());
        assertEquals("12 MB", ((TextView) first.itemView.findViewById(R.id.file_size)).getText().toString());
        assertEquals(backup.getAbsolutePath(), second.itemView.findViewById(R.id.detail_layout).getTag());

        ((CheckBox) second.itemView.findViewById(R.id.file_check)).performClick();
        assertTrue(activity.findViewById(R.id.clean_text_view).isEnabled());
        activity.findViewById(R.id.clean_text_view).performClick();
        Intent confirm = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(DeleteDialogActivity.class.getName(), confirm.getComponent().getClassName());
        ActivityController<DeleteDialogActivity> dialog = closer.add(Robolectric.buildActivity(DeleteDialogActivity.class, confirm).setup());
        dialog.get().findViewById(R.id.positiveTextView).performClick();
        waitFor(() -> dialog.get().isFinishing());

        assertFalse(backup.exists());
        assertTrue(movie.exists());
        shadowOf(activity).receiveResult(confirm, Activity.RESULT_OK, shadowOf(dialog.get()).getResultIntent());
        Intent result = shadowOf(app).getNextStartedActivity();
        assertEquals(QuickCleanActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(16, result.getIntExtra("clean_type", -1));
        assertArrayEquals(new String[]{"1", String.valueOf(11 * MB)}, result.getStringArrayExtra("clean_extra_data"));
    }

    /** A phone with a memory card: each large file is listed once, under the volume that holds it. */
    @Test
    public void withAMemoryCardEachLargeFileIsListedOnce() throws Exception {
        File storage = Environment.getExternalStorageDirectory();
        File card = new File(app.getCacheDir(), "card");
        card.mkdirs();
        StorageManager sm = app.getSystemService(StorageManager.class);
        shadowOf(sm).addStorageVolume(new StorageVolumeBuilder("primary", storage, "Internal", Process.myUserHandle(),
                Environment.MEDIA_MOUNTED).setIsPrimary(true).setIsEmulated(true).build());
        shadowOf(sm).addStorageVolume(new StorageVolumeBuilder("card", card, "SD card", Process.myUserHandle(),
                Environment.MEDIA_MOUNTED).setIsRemovable(true).build());
        StorageManager2.getInstance(app, true);
        try {
            File movie = MediaStoreFixture.add(new File(storage, "Movies/trip.mp4"), 12 * MB);

            RecyclerView list = open().get().findViewById(R.id.list);

            assertEquals(2, list.getAdapter().getItemCount());
            assertEquals(movie.getAbsolutePath(),
                    list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.detail_layout).getTag());
        } finally {
            shadowOf(sm).resetStorageVolumeList();
            StorageManager2.getInstance(app, true);
        }
    }

    @Test
    public void withNoLargeFileThePageShowsItsEmptyView() throws Exception {
        MediaStoreFixture.add(new File(Environment.getExternalStorageDirectory(), "DCIM/small.jpg"), 2 * MB);

        ActivityController<BigFileListActivity> controller = open();
        BigFileListActivity activity = controller.get();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty).getVisibility());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.list)).getAdapter().getItemCount());
        assertFalse(activity.findViewById(R.id.clean_text_view).isEnabled());
    }
}
