package com.dalrevex.databaseclean;

import static org.junit.Assert.assertEquals;

import android.os.Environment;

import com.dalrevex.clearmaster.utils.garbage.GarbageBean;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GarbageScannerTest {

    private static void write(String path, int bytes) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
    }

    private static <T> T entry(Class<T> type, String json) {
        return new Gson().fromJson(json, type);
    }

    @Test
    public void cacheRangeKeepsOnlyFoldersWithBytes() throws IOException {
        write("app1/cache/a/b.tmp", 100);
        write("app1/cache/c.tmp", 20);
        write("app2/empty/zero.tmp", 0);
        List<GarbageCache> caches = Arrays.asList(
                entry(GarbageCache.class, "{packageName:'p1',appName:'A1',garbageName:'c',filePath:'/app1/cache'}"),
                entry(GarbageCache.class, "{packageName:'p2',appName:'A2',garbageName:'c',filePath:'/app2/empty'}"),
                entry(GarbageCache.class, "{packageName:'p3',appName:'A3',garbageName:'c',filePath:'/missing'}"));

        List<GarbageBean> beans = GarbageScanner.scanRange(caches, 0, caches.size(), null);

        assertEquals(1, beans.size());
        assertEquals("p1", beans.get(0).getPackageName());
        assertEquals(120, beans.get(0).getSize());
        assertEquals(0, GarbageScanner.scanRange(caches, 1, 3, null).size());
    }

    @Test
    public void adFoldersAreTaggedAsAdJunk() throws IOException {
        write("ads/splash/1.img", 64);
        List<GarbageAD> ads = Arrays.asList(
                entry(GarbageAD.class, "{packageName:'p',appName:'A',garbageName:'ad',filePath:'/ads/splash'}"));

        GarbageBean bean = GarbageScanner.scanAdGarbage(ads, null).get(0);

        assertEquals(1012, bean.getGarbageType());
        assertEquals(3, bean.getType());
        assertEquals(64, bean.getSize());
    }

    @Test
    public void shortVideoFoldersOfOnePackageMergeIntoOneBean() throws IOException {
        write("v1/a.mp4", 3000);
        write("v2/b.mp4", 5000);
        write("v3/c.mp4", 7000);
        List<GarbageShortVideo> videos = Arrays.asList(
                entry(GarbageShortVideo.class, "{packageName:'p',appName:'A',path:'/v1'}"),
                entry(GarbageShortVideo.class, "{packageName:'p',appName:'A',path:'/v2'}"),
                entry(GarbageShortVideo.class, "{packageName:'q',appName:'B',path:'/v3'}"));

        List<GarbageBean> beans = GarbageScanner.scanShortVideoGarbage(videos);

        assertEquals(2, beans.size());
        assertEquals(8000, beans.get(0).getSize());
        assertEquals(2, beans.get(0).getItems().size());
        assertEquals(7000, beans.get(1).getSize());
    }
}
