package dramerix.a.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.utils.GarbageScanUtil;

import testing.Closer;

/**
 * The garbage clean page: the scan of the emulated storage, the ticked list and the clean.
 * Junk folders come from the bundled scan database (assets/yoyo_garbage_cleanss.db).
 */
@RunWith(RobolectricTestRunner.class)
public class ObvaLioActivityTest {

    @Rule
    public final Closer closer = new Closer();

    private Application app;
    private File root;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        root = Environment.getExternalStorageDirectory();
        GarbageScanUtil.INSTANCE.clearAll();
    }

    @Test
    public void scanListsJunkByKindAndCleanDeletesOnlyTickedEntries() throws Exception {
        install("com.tencent.mm", "微信");
        File wechatLog = put("tencent/MicroMsg/xlog/1.xlog", 3072);
        File adCache = put("tencent/ams/cache/ad.dat", 5120);
        File residue = put("BaiduNetdisk/.cache/b.tmp", 2048);
        File apk = put("GDTDOWNLOAD/apk/game.apk", 7168);

        ObvaLioActivity activity = startAndScan();

        assertEquals("[缓存垃圾 3 KB, 广告垃圾 5 KB, 卸载残留 2 KB, 安装包 7 KB]", rows(activity).toString());

        untick(activity, "卸载残留");
        TextView button = activity.findViewById(R.id.shape_tv_btn);
        button.performClick();
        waitFor(() -> !wechatLog.exists() && !adCache.exists() && !apk.exists());

        assertFalse(wechatLog.getParentFile().exists());
        assertTrue(residue.exists());
    }

    @Test
    public void scanWithNothingToFindShowsTheCleanState() throws Exception {
        ObvaLioActivity activity = startAndScan();

        assertEquals(0, rows(activity).size());
        assertEquals("非常干净", ((TextView) activity.findViewById(R.id.tv_garbage_number)).getText().toString());
        assertEquals("", ((TextView) activity.findViewById(R.id.tv_garbage_unit)).getText().toString());
    }

    @Test
    public void appGroupsFollowTheInstalledStateOfTheirPackage() throws Exception {
        // The same package's folders count as the app's cache while it is installed and as
        // residue once it is gone.
        File netdisk = put("BaiduNetdisk/.cache/c.tmp", 1024);
        assertEquals("[卸载残留 1 KB]", rows(startAndScan()).toString());
        GarbageScanUtil.INSTANCE.clearAll();

        install("com.baidu.netdisk", "百度网盘");
        assertEquals("[缓存垃圾 1 KB]", rows(startAndScan()).toString());
        assertTrue(netdisk.exists());
    }

    private ObvaLioActivity startAndScan() throws Exception {
        Intent intent = new Intent(app, ObvaLioActivity.class);
        ActivityController<ObvaLioActivity> controller = closer.add(Robolectric.buildActivity(ObvaLioActivity.class, intent).setup());
        ObvaLioActivity activity = controller.get();
        TextView button = activity.findViewById(R.id.shape_tv_btn);
        waitFor(() -> "立即清理".contentEquals(button.getText()));
        return activity;
    }

    private List<String> rows(ObvaLioActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.rv_garbage_clean);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.tv_item_title)).getText() + " "
                    + ((TextView) row.findViewById(R.id.tv_item_size)).getText());
        }
        return rows;
    }

    private void untick(ObvaLioActivity activity, String title) throws Exception {
        // the page sums the ticked size again on a thread and then shows it
        TextView size = activity.findViewById(R.id.tv_garbage_number);
        String before = size.getText().toString();
        RecyclerView list = activity.findViewById(R.id.rv_garbage_clean);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (title.contentEquals(((TextView) row.findViewById(R.id.tv_item_title)).getText())) {
                ((CheckBox) row.findViewById(R.id.cb_item_check)).performClick();
            }
        }
        waitFor(() -> !before.contentEquals(size.getText()));
    }

    private void install(String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private File put(String path, int size) throws IOException {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
