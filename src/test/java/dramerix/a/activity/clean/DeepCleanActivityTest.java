package dramerix.a.activity.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import app.tab.ScanCache;
import app.utils.DeepLinkLauncher;
import cleaner.data.ScanResultHolder;
import dramerix.service.MindCleanService;

import com.dalrevex.clearmaster.utils.DbFileUtils;
import com.dalrevex.common.bean.FileInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import testing.Closer;

@RunWith(RobolectricTestRunner.class)
public class DeepCleanActivityTest {

    @Rule
    public final Closer closer = new Closer();
    private static final String LARGE_FILE = "android.yoctsxi.axkc.intent.LARGE_FILE";

    private static FileInfo file(long size) {
        FileInfo info = new FileInfo("/sdcard/Movies");
        info.setmSizeNum(size);
        return info;
    }

    /** The rubbish_clean link opens deep clean, which has the service scan large files and shows their total. */
    @Test
    public void linkOpensDeepCleanWhichScansLargeFiles() {
        Application app = RuntimeEnvironment.getApplication();
        DeepLinkLauncher.handleDeepLink(app, Uri.parse("clearmaster://" + app.getPackageName() + "/page?pageName=rubbish_clean"));
        Intent open = null;
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (DeepCleanActivity.class.getName().equals(next.getComponent().getClassName())) {
                open = next;
            }
        }
        assertNotNull(open);

        ActivityController<DeepCleanActivity> controller = closer.add(Robolectric.buildActivity(DeepCleanActivity.class, open).setup());
        Intent scan = shadowOf(app).getNextStartedService();
        assertEquals(MindCleanService.class.getName(), scan.getComponent().getClassName());
        assertEquals(LARGE_FILE, scan.getAction());

        // What the service hands back when its scan is done.
        ScanResultHolder.getInstance().setFileInfos(Arrays.asList(file(1000), file(2500)));
        app.sendBroadcast(new Intent(LARGE_FILE).putExtra("event", "complete"));
        shadowOf(Looper.getMainLooper()).idle();
        TextView info = controller.get().findViewById(R.id.info);
        assertEquals(app.getString(R.string.scan_file_finish, DbFileUtils.formatSize(3500)), info.getText().toString());
        // the largest file heads the four-file card
        assertEquals(DbFileUtils.formatSize(2500), ((TextView) controller.get().findViewById(R.id.size_1)).getText().toString());

        // Coming back rescans only after a detail page has cleaned.
        controller.pause().resume();
        assertNull(shadowOf(app).getNextStartedService());
        ScanCache.getInstance().cleanFinished = true;
        controller.pause().resume();
        assertEquals(LARGE_FILE, shadowOf(app).getNextStartedService().getAction());
    }

    /** A rescan with fewer large files (as after a clean) hides the slots of the files that are gone. */
    @Test
    public void rescanWithFewerFilesHidesTheEmptySlots() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<DeepCleanActivity> controller = closer.add(Robolectric.buildActivity(DeepCleanActivity.class).setup());
        ScanResultHolder.getInstance().setFileInfos(Arrays.asList(file(4000), file(3000), file(2000), file(1000)));
        app.sendBroadcast(new Intent(LARGE_FILE).putExtra("event", "complete"));
        shadowOf(Looper.getMainLooper()).idle();
        ScanResultHolder.getInstance().setFileInfos(Arrays.asList(file(1000)));
        app.sendBroadcast(new Intent(LARGE_FILE).putExtra("event", "complete"));
        shadowOf(Looper.getMainLooper()).idle();

        View card = controller.get().findViewById(R.id.four_large_layout);
        assertEquals(View.VISIBLE, card.findViewById(R.id.item_1).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.item_2).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.item_4).getVisibility());
    }
}
