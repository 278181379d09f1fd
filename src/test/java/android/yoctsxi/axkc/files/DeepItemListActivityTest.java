package android.yoctsxi.axkc.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import com.dalrevex.common.bean.FileInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

import app.tab.ScanCache;
import cleaner.data.ScanResultHolder;
import dramerix.a.activity.clean.DeepItemListActivity;
import dramerix.a.quick.QuickCleanActivity;

import testing.Closer;

@RunWith(RobolectricTestRunner.class)
public class DeepItemListActivityTest {

    @Rule
    public final Closer closer = new Closer();

    private final Application app = RuntimeEnvironment.getApplication();

    private static FileInfo file(String path, long size) {
        FileInfo info = new FileInfo();
        info.setmPath(path);
        info.setmName(path.substring(path.lastIndexOf('/') + 1));
        info.setmSizeNum(size);
        return info;
    }

    @Test
    public void theDeepCleanFilesAreTotalledAndTheSelectedOnesGoToTheClean() {
        MediaStoreFixture.install();
        ScanResultHolder.getInstance().setFileInfos(Arrays.asList(
                file("/sdcard/Movies/a.mp4", 15L * 1024 * 1024), file("/sdcard/Download/b.zip", 5L * 1024 * 1024)));

        ActivityController<DeepItemListActivity> controller =
                closer.add(Robolectric.buildActivity(DeepItemListActivity.class, new Intent(app, DeepItemListActivity.class)).setup());
        DeepItemListActivity activity = controller.get();
        assertEquals("20", ((TextView) activity.findViewById(R.id.status)).getText().toString());
        assertEquals("MB", ((TextView) activity.findViewById(R.id.status_unit)).getText().toString());
        TextView clean = activity.findViewById(R.id.clean_text_view);
        assertFalse(clean.isEnabled());

        activity.findViewById(R.id.select).performClick();
        assertTrue(clean.isEnabled());
        assertEquals(app.getString(R.string.one_key_clean) + "(2)", clean.getText().toString());
        clean.performClick();

        Intent next = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(QuickCleanActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(16, next.getIntExtra("clean_type", -1));
        List<String> pending = ScanCache.getInstance().getPendingApps();
        assertEquals(Arrays.asList("/sdcard/Movies/a.mp4", "/sdcard/Download/b.zip"), pending);
        assertTrue(activity.isFinishing());
    }
}
