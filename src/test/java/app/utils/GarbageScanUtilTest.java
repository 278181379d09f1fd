package app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.yoctsxi.axkc.files.MediaStoreFixture;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import cleaner.data.SecondGarbageInfo;
import cleaner.data.ThirdGarbageInfo;

/**
 * The rules of the garbage scan: how the folders of the bundled scan database are grouped by the
 * state of their app, and which APKs are found.
 */
@RunWith(RobolectricTestRunner.class)
public class GarbageScanUtilTest {

    private Application app;
    private File root;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        root = Environment.getExternalStorageDirectory();
        GarbageScanUtil.INSTANCE.clearAll();
    }

    @Test
    public void databaseFoldersAreGroupedByTheStateOfTheirApp() throws Exception {
        install("com.tencent.mm", "微信");
        put("tencent/MicroMsg/xlog/a.xlog", 3072);
        put("BaiduNetdisk/.cache/b.tmp", 2048);
        put("tencent/ams/cache/c.dat", 1024);

        List<SecondGarbageInfo> groups = scan();

        assertEquals("[微信 TYPE_CACHE 3072, 其他垃圾 TYPE_AD 1024, 百度网盘 TYPE_REMAIN_DATA 2048]", describe(groups));
        ThirdGarbageInfo log = groups.get(0).getSubGarbages().get(0);
        assertEquals("日志文件", log.getGarbageName());
        assertEquals(new File(root, "tencent/MicroMsg/xlog").getPath(), log.getFileCatDir());
        assertTrue(log.isChecked());
    }

    @Test
    public void installedAppWithOtherThanCacheFoldersCountsAsAdJunk() throws Exception {
        install("com.baidu.searchbox", "百度");
        put("baidu/searchbox/splash/s.jpg", 4096);

        assertEquals("[百度的垃圾 TYPE_AD 4096]", describe(scan()));
    }

    @Test
    public void emptyDatabaseFolderIsDeletedAndNotListed() throws Exception {
        File empty = new File(root, "tencent/MobileQQ/log");
        assertTrue(empty.mkdirs());

        assertEquals("[]", describe(scan()));
        assertFalse(empty.exists());
    }

    @Test
    public void apksInTheDownloadFoldersAreListedWithTheirSize() throws Exception {
        put("GDTDOWNLOAD/apk/one.apk", 5000);
        put("bddownload/sub/two.apk", 7000);
        put("bddownload/readme.txt", 100);

        scan();
        List<String> apks = new ArrayList<>();
        for (SecondGarbageInfo apk : GarbageScanUtil.INSTANCE.getApkList()) {
            apks.add(new File(apk.getFileCatDir()).getName() + " " + apk.getTotalSize() + " " + apk.isAllChecked());
        }
        apks.sort(null);
        assertEquals("[one.apk 5000 true, two.apk 7000 true]", apks.toString());
    }

    @Test
    public void aBrokenApkInTheMediaIndexLeavesTheOtherApksListed() throws Exception {
        MediaStoreFixture.install();
        MediaStoreFixture.add(new File(root, "Download/half-downloaded.apk"), 3000);
        put("GDTDOWNLOAD/apk/one.apk", 5000);

        scan();

        List<String> apks = new ArrayList<>();
        for (SecondGarbageInfo apk : GarbageScanUtil.INSTANCE.getApkList()) {
            apks.add(new File(apk.getFileCatDir()).getName());
        }
        assertEquals("[one.apk]", apks.toString());
    }

    private List<SecondGarbageInfo> scan() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        GarbageScanUtil.INSTANCE.startScan(new GarbageScanUtil.ScanListener() {
            @Override
            public void scanOver() {
                done.countDown();
            }

            @Override
            public void increaseTotalSize(long size) {
            }

            @Override
            public void increaseSelectSize(long size) {
            }

            @Override
            public void scanFile(String fileName) {
            }

            @Override
            public void totalScanNum(int total) {
            }

            @Override
            public void currentNumber() {
            }
        });
        assertTrue("scan did not finish", done.await(20, TimeUnit.SECONDS));
        return GarbageScanUtil.INSTANCE.getMergedList();
    }

    private static String describe(List<SecondGarbageInfo> groups) {
        List<String> out = new ArrayList<>();
        for (SecondGarbageInfo group : groups) {
            out.add(group.getAppGarbageName() + " " + group.getGarbageType().name() + " " + group.getTotalSize());
        }
        return out.toString();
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
}
