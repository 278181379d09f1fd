package android.yoctsxi.axkc.files;

import static android.yoctsxi.axkc.files.FileListActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;
import android.yoctsxi.axkc.start.AppDriver;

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
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import dramerix.a.activity.DeleteDialogActivity;
import dramerix.a.activity.detail.PhotoFolderActivity;
import dramerix.a.activity.detail.PhotoListActivity;
import dramerix.a.quick.QuickCleanActivity;

import testing.Closer;

/** Under native graphics, as the start runs: the photos are decoded and drawn. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoFolderActivityTest {

    @Rule
    public final Closer closer = new Closer();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppConfig.setPrivacyAccepted(true);
        MediaStoreFixture.install();
        AppDriver.nativeGraphicsReady();
    }

    /** A red photo as a camera saves it, grown by the fixture to the given size and indexed. */
    private static File redPhoto(File file, int bytes) throws IOException {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(file.getName().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        }
        return MediaStoreFixture.add(file, bytes);
    }

    /** Waits until Glide has decoded a photo into the view and it draws red at its centre. */
    private static void assertDrawsRed(ImageView view) throws InterruptedException {
        int centre = 0;
        for (int i = 0; i < 150; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(drawn));
            centre = drawn.getPixel(view.getWidth() / 2, view.getHeight() / 2);
            if (Color.red(centre) > 200 && Color.green(centre) < 60 && Color.blue(centre) < 60) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("drawn at the centre: #" + Integer.toHexString(centre));
    }

    private static void layout(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
    }

    @Test
    public void photosAreGroupedByFolderAndTheTickedPhotoIsDeleted() throws Exception {
        File storage = Environment.getExternalStorageDirectory();
        File big = redPhoto(new File(storage, "DCIM/Camera/a.jpg"), 300 * 1024);
        File drop = redPhoto(new File(storage, "DCIM/Camera/b.jpg"), 200 * 1024);
        redPhoto(new File(storage, "DCIM/Camera/c.png"), 100 * 1024);
        // a file that is no picture at all: its decode fails
        MediaStoreFixture.add(new File(storage, "Pictures/Screenshots/s.png"), 50 * 1024);

        PhotoFolderActivity.start(app);
        ActivityController<PhotoFolderActivity> folders =
                closer.add(Robolectric.buildActivity(PhotoFolderActivity.class, shadowOf(app).getNextStartedActivity()).setup());
        RecyclerView folderList = folders.get().findViewById(R.id.list);
        waitFor(() -> folderList.getAdapter().getItemCount() > 0);
        layout(folderList);
        // Folders in the order of their largest photo.
        assertEquals(2, folderList.getAdapter().getItemCount());
        View camera = folderList.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Camera", ((TextView) camera.findViewById(R.id.tittle)).getText().toString());
        assertEquals(app.getString(R.string.photo_size, 3), ((TextView) camera.findViewById(R.id.count)).getText().toString());
        assertDrawsRed(camera.findViewById(R.id.image1));

        camera.performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(PhotoListActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<PhotoListActivity> photos = closer.add(Robolectric.buildActivity(PhotoListActivity.class, open).setup());
        PhotoListActivity activity = photos.get();
        RecyclerView grid = activity.findViewById(R.id.list);
        waitFor(() -> grid.getAdapter().getItemCount() > 0);
        layout(grid);
        assertEquals(3, grid.getAdapter().getItemCount());
        assertDrawsRed(grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.thumbnail));
        TextView delete = activity.findViewById(R.id.clean_text_view);
        assertFalse(delete.isEnabled());

        ((CheckBox) grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.select)).performClick();
        assertTrue(delete.isEnabled());
        assertEquals(app.getString(R.string.delete) + "(1)", delete.getText().toString());
        delete.performClick();
        Intent confirm = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(DeleteDialogActivity.class.getName(), confirm.getComponent().getClassName());
        ActivityController<DeleteDialogActivity> dialog = closer.add(Robolectric.buildActivity(DeleteDialogActivity.class, confirm).setup());
        dialog.get().findViewById(R.id.positiveTextView).performClick();
        waitFor(() -> dialog.get().isFinishing());

        assertFalse(drop.exists());
        assertTrue(big.exists());
        shadowOf(activity).receiveResult(confirm, Activity.RESULT_OK, shadowOf(dialog.get()).getResultIntent());
        Intent result = shadowOf(app).getNextStartedActivity();
        assertEquals(QuickCleanActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(7, result.getIntExtra("clean_type", -1));
    }
}
