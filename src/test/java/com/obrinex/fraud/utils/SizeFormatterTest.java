package com.obrinex.fraud.utils;

import static org.junit.Assert.assertArrayEquals;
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

@RunWith(RobolectricTestRunner.class)
public class SizeFormatterTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void sizesStepBy1024AndKeepOneDecimalBelow100() {
        assertEquals("0B", SizeFormatter.formatSize(0));
        assertEquals("0B", SizeFormatter.formatSize(-5));
        assertEquals("1023B", SizeFormatter.formatSize(1023));
        assertEquals("1KB", SizeFormatter.formatSize(1024));
        assertEquals("1.5KB", SizeFormatter.formatSize(1536));
        assertEquals("5MB", SizeFormatter.formatSize(5L * 1024 * 1024));
        assertEquals("150MB", SizeFormatter.formatSize(150L * 1024 * 1024 + 300 * 1024));
        assertEquals("2.3GB", SizeFormatter.formatSize((long) (2.3 * 1024 * 1024 * 1024)));
        assertArrayEquals(new String[]{"1.5", "KB"}, SizeFormatter.formatSizeParts(1536));
        assertEquals("GB", SizeFormatter.formatUnit(3L * 1024 * 1024 * 1024));
        assertEquals(25, SizeFormatter.percentOf(1, 4));
        assertEquals(0, SizeFormatter.percentOf(5, 0));
    }

    @Test
    public void folderSizeCountsEveryFileAndDeleteRemovesTheTree() throws IOException {
        File root = tmp.newFolder("cache");
        write(new File(root, "a.log"), 100);
        write(new File(root, "sub/b.tmp"), 250);
        write(new File(root, "sub/deeper/c.tmp"), 50);

        assertEquals(400, SizeFormatter.sizeOf(root));
        assertEquals(0, SizeFormatter.sizeOf(new File(root, "missing")));

        assertTrue(SizeFormatter.deleteByPath(root.getAbsolutePath()));
        assertFalse(root.exists());
        assertFalse(SizeFormatter.deleteByPath(""));
    }

    private static void write(File file, int bytes) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
    }
}
