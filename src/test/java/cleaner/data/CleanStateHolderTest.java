package cleaner.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.yoctsxi.axkc.R;

import com.dalrevex.clearmaster.model.AppJunk;

import io.reactivex.subscribers.TestSubscriber;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CleanStateHolderTest {
    private static final String ACCOUNT = "tencent/MicroMsg/0123456789abcdef0123456789abcdef/";

    private static File write(String path, int bytes) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        return file;
    }

    private static AppJunk find(List<AppJunk> junks, int title) {
        for (AppJunk junk : junks) {
            if (junk.title == title) {
                return junk;
            }
        }
        throw new AssertionError("no junk kind " + title);
    }

    private static void scan(List<AppJunk> junks) throws InterruptedException {
        TestSubscriber<File> subscriber = new JunkScanner().deleteJunk(junks).test();
        for (int i = 0; i < 500 && !subscriber.isTerminated(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        subscriber.assertComplete();
    }

    @Test
    public void scanSortsWechatFilesIntoTheirKinds() throws Exception {
        File voice = write(ACCOUNT + "voice2/ab/msg_1.amr", 300);
        File chatImage = write(ACCOUNT + "image2/cd/th_1.jpg", 200);
        File cache = write(ACCOUNT + "sns/cache_1", 100);
        File log = write("tencent/MicroMsg/xlog/MM_1.xlog", 50);
        File saved = write("tencent/MicroMsg/WeiXin/mmexport1600000000000.jpg", 40);
        File shot = write("tencent/MicroMsg/WeiXin/wx_camera_1600000000000.mp4", 30);
        write("tencent/MicroMsg/not_an_account/voice2/x.amr", 20);
        write("tencent/QQfile_recv/a.doc", 10);

        List<AppJunk> junks = CleanStateHolder.getInstance().loadJunk("com.tencent.mm");
        scan(junks);

        assertEquals(List.of(voice), find(junks, R.string.cleaner_mm_chat_voice).junkFiles);
        assertEquals(List.of(chatImage), find(junks, R.string.cleaner_mm_chat_picture_video).junkFiles);
        assertEquals(List.of(saved), find(junks, R.string.cleaner_mm_save_picture).junkFiles);
        assertEquals(List.of(shot), find(junks, R.string.cleaner_mm_shoot_picture_video).junkFiles);
        AppJunk cacheJunk = find(junks, R.string.cleaner_mm_cache);
        assertTrue(cacheJunk.junkFiles.contains(cache) && cacheJunk.junkFiles.contains(log));
        assertEquals(150, cacheJunk.getJunkSize());
        assertEquals(1, cacheJunk.cleanType);
    }

    @Test
    public void junkSizeDropsFilesDeletedSinceTheScan() throws Exception {
        File first = write(ACCOUNT + "emoji/a", 70);
        File second = write(ACCOUNT + "emoji/b", 30);
        List<AppJunk> junks = CleanStateHolder.getInstance().loadJunk("com.tencent.mm");
        scan(junks);
        AppJunk emoji = find(junks, R.string.cleaner_mm_chat_expressions);
        assertEquals(100, emoji.junkSize);

        assertTrue(first.delete());

        assertEquals(30, emoji.getJunkSize());
        assertEquals(List.of(second), emoji.junkFiles);
    }
}
