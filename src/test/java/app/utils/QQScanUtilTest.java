package app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obrinex.fraud.InitApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import cleaner.data.CompatFile;
import cleaner.data.GarbageGroup;
import cleaner.data.WechatItemGroup;
import cleaner.data.WechatItemInfo;

@RunWith(RobolectricTestRunner.class)
public class QQScanUtilTest {

    private static WechatItemInfo item(int level) {
        WechatItemInfo info = new WechatItemInfo();
        info.setLevel(level);
        info.setSize(10);
        return info;
    }

    private static List<Integer> headerCounts(List<MultiItemEntity> rows) {
        List<Integer> counts = new ArrayList<>();
        for (MultiItemEntity row : rows) {
            if (row instanceof GarbageGroup) {
                counts.add(((GarbageGroup) row).getCount());
            }
        }
        return counts;
    }

    @Test
    public void filesGoInRowsOfFourUnderOneHeaderPerDayNewestDayFirst() {
        List<MultiItemEntity> rows = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            QQScanUtil.INSTANCE.addItemToGroups(rows, item(2));
        }
        QQScanUtil.INSTANCE.addItemToGroups(rows, item(5));
        QQScanUtil.INSTANCE.addItemToGroups(rows, item(1));

        assertEquals(List.of(5, 2, 1), headerCounts(rows));
        GarbageGroup two = (GarbageGroup) rows.get(2);
        assertEquals(5, two.getSize());
        assertEquals(2, two.getSubItems().size());
        assertEquals(4, two.getSubItems().get(0).getItems().size());
        assertEquals(1, two.getSubItems().get(1).getItems().size());
        // An expanded header is followed by its rows in the flat list.
        assertTrue(rows.get(3) instanceof WechatItemGroup);
        assertTrue(rows.get(4) instanceof WechatItemGroup);
        assertEquals(7, rows.size());
    }

    @Test
    public void deletingAFolderRemovesItsFilesAndSubfoldersFirst() throws IOException {
        File root = new File(RuntimeEnvironment.getApplication().getCacheDir(), "qq_clean_root");
        File nested = new File(root, "a/b");
        assertTrue(nested.mkdirs());
        for (File file : new File[]{new File(root, "x.jpg"), new File(nested, "y.mp4")}) {
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(new byte[16]);
            }
        }

        QQScanUtil.INSTANCE.deleteFileRecursively(new CompatFile(root.getAbsolutePath(), InitApp.getAppContext()));

        assertFalse(root.exists());
    }
}
