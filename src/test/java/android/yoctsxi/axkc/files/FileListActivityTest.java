package android.yoctsxi.axkc.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.recyclerview.widget.RecyclerView;

import com.obrinex.fraud.utils.AppConfig;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.BooleanSupplier;

import dramerix.a.activity.DeleteDialogActivity;
import dramerix.a.activity.detail.FileListActivity;
import dramerix.a.quick.QuickCleanActivity;

import testing.Closer;

@RunWith(RobolectricTestRunner.class)
public class FileListActivityTest {

    @Rule
    public final Closer closer = new Closer();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppConfig.setPrivacyAccepted(true);
        // the user has granted what the page asks for (else it first opens the permission request)
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MediaStoreFixture.install();
        // a result page left open (by another test) would keep the page from opening a second one
        com.vallaria.ad.utils.ActivityManager.getInstance().finishActivity(QuickCleanActivity.class);
        shadowOf(app).clearNextStartedActivities();
    }

    static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void videosAreListedWithTheirSizesAndTheTickedOneIsDeleted() throws Exception {
        File movies = new File(Environment.getExternalStorageDirectory(), "Movies");
        File keep = MediaStoreFixture.add(new File(movies, "keep.mp4"), 3 * 1024 * 1024);
        File drop = MediaStoreFixture.add(new File(movies, "drop.mp4"), 1024 * 1024);

        FileListActivity.start(app, R.string.video_m);
        ActivityController<FileListActivity> controller =
                closer.add(Robolectric.buildActivity(FileListActivity.class, shadowOf(app).getNextStartedActivity()).setup());
        FileListActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // A title row, then the two videos.
        assertEquals(3, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);

        RecyclerView.ViewHolder row = null;
        for (int i = 1; i < 3; i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (drop.getAbsolutePath().equals(holder.itemView.findViewById(R.id.detail_layout).getTag())) {
                row = holder;
            }
        }
        ((CheckBox) row.itemView.findViewById(R.id.file_check)).performClick();
        activity.findViewById(R.id.clean_text_view).performClick();

        Intent confirm = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(DeleteDialogActivity.class.getName(), confirm.getComponent().getClassName());
        ActivityController<DeleteDialogActivity> dialog = closer.add(Robolectric.buildActivity(DeleteDialogActivity.class, confirm).setup());
        dialog.get().findViewById(R.id.positiveTextView).performClick();
        waitFor(() -> dialog.get().isFinishing());

        assertFalse(drop.exists());
        assertTrue(keep.exists());
        assertEquals(Activity.RESULT_OK, shadowOf(dialog.get()).getResultCode());
        shadowOf(activity).receiveResult(confirm, Activity.RESULT_OK, shadowOf(dialog.get()).getResultIntent());
        Intent result = shadowOf(app).getNextStartedActivity();
        assertEquals(QuickCleanActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(24, result.getIntExtra("clean_type", -1));
    }

    @Test
    public void aDownloadIsListedWithTheDayItWasWritten() throws Exception {
        File setup = MediaStoreFixture.add(new File(Environment.getExternalStorageDirectory(), "download/setup.exe"), 50000);

        FileListActivity.start(app, R.string.down_m);
        ActivityController<FileListActivity> controller =
                closer.add(Robolectric.buildActivity(FileListActivity.class, shadowOf(app).getNextStartedActivity()).setup());
        RecyclerView list = controller.get().findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);

        TextView date = null;
        for (int i = 1; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (setup.getAbsolutePath().equals(holder.itemView.findViewById(R.id.detail_layout).getTag())) {
                date = holder.itemView.findViewById(R.id.file_description_name);
            }
        }
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date(setup.lastModified())), date.getText().toString());
    }

    @Test
    public void withNoFileOfItsKindThePageHandsOverToTheCleanResultAndCloses() {
        // a clean screen another test left alive would make the page skip opening a second one
        com.vallaria.ad.utils.ActivityManager.getInstance().finishActivity(QuickCleanActivity.class);
        FileListActivity.start(app, R.string.doc_m);
        ActivityController<FileListActivity> controller =
                closer.add(Robolectric.buildActivity(FileListActivity.class, shadowOf(app).getNextStartedActivity()).setup());
        FileListActivity activity = controller.get();
        waitFor(activity::isFinishing);

        assertTrue(activity.isFinishing());
        Intent result = shadowOf(app).getNextStartedActivity();
        while (result != null && result.getComponent() == null) {
            // a runtime-permission request the page may make first
            result = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(QuickCleanActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(0, result.getIntExtra("scan_size", -1));
    }

    @Test
    public void aDirectApkCleanWithNoApkOpensOneCleanResult() {
        FileListActivity.start(app, R.string.apk_m, "", "", true);
        FileListActivity activity =
                closer.add(Robolectric.buildActivity(FileListActivity.class, shadowOf(app).getNextStartedActivity()).setup()).get();
        waitFor(activity::isFinishing);

        int cleans = 0;
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && QuickCleanActivity.class.getName().equals(next.getComponent().getClassName())) {
                cleans++;
            }
        }
        assertEquals(1, cleans);
    }
}
