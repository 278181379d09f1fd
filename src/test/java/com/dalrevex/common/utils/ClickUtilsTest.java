package com.dalrevex.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ClickUtilsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File write(String path, int bytes) throws IOException {
        File file = new File(folder.getRoot(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        return file;
    }

    @Test
    public void extensionIsTakenFromTheFileNameOnly() {
        assertEquals(".mp4", ClickUtils.getFileExtension("/sdcard/DCIM/Clip.MP4"));
        assertEquals("", ClickUtils.getFileExtension("/sdcard/my.folder/README"));
        assertEquals("", ClickUtils.getFileExtension(".nomedia"));
    }

    @Test
    public void fileKindsFollowTheTypeTables() {
        assertTrue(ClickUtils.isTagged(".mkv"));
        assertFalse(ClickUtils.isTagged(".jpg"));
        assertTrue(ClickUtils.isImageFile(".webp"));
        assertTrue(ClickUtils.isAudioFile(".flac"));
        assertTrue(ClickUtils.isIgnoredFile(".png"));
        assertFalse(ClickUtils.isIgnoredFile(".zip"));
    }

    @Test
    public void sizesAddUpFilesInsideFolders() throws IOException {
        write("a/x.bin", 100);
        write("a/b/y.bin", 50);
        File single = write("z.bin", 7);

        assertEquals(150, ClickUtils.getFileSize(new File(folder.getRoot(), "a")));
        assertEquals(157, ClickUtils.getTotalSize(Arrays.asList(
                new File(folder.getRoot(), "a").getPath(), single.getPath(), "/missing/path")));
    }

    @Test
    public void onlyNonEmptyApkFilesAreRead() throws IOException {
        assertFalse(ClickUtils.shouldSkipFile(write("app.apk", 10)));
        assertTrue(ClickUtils.shouldSkipFile(write("empty.apk", 0)));
        assertTrue(ClickUtils.shouldSkipFile(write("notes.txt", 10)));
        assertTrue(ClickUtils.shouldSkipFile(folder.newFolder("dir.apk")));
    }
}
