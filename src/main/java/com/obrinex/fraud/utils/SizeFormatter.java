package com.obrinex.fraud.utils;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.util.Locale;

/**
 * Sizes of files and folders, and byte counts as text in 1024 steps: B, KB, MB, GB, TB. The value
 * keeps one decimal below 100 and none from 100 up, and drops a trailing ".0"
 * (1536 gives "1.5KB", 5242880 gives "5MB", 157286400 gives "150MB").
 */
public class SizeFormatter {
    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    /** {value, unit}. */
    public static String[] formatSizeParts(long bytes) {
        if (bytes <= 0) {
            return new String[]{"0", "B"};
        }
        double value = bytes;
        int unit = 0;
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        String text = value >= 100 ? String.format(Locale.US, "%.0f", value)
                : String.format(Locale.US, "%.1f", value);
        if (text.endsWith(".0")) {
            text = text.substring(0, text.length() - 2);
        }
        return new String[]{text, UNITS[unit]};
    }

    public static String[] format(long bytes) {
        return formatSizeParts(bytes);
    }

    public static String formatSize(long bytes) {
        String[] parts = formatSizeParts(bytes);
        return parts[0] + parts[1];
    }

    public static String formatUnit(long bytes) {
        return formatSizeParts(bytes)[1];
    }

    /** part as a whole percentage of total; 0 when total is not positive. */
    public static int percentOf(long part, long total) {
        return total <= 0 ? 0 : (int) (part * 100 / total);
    }

    /** Bytes of a file, or of all files under a folder. */
    public static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    /** Deletes a file, or a folder with all it holds. */
    public static boolean deleteByPath(String path) {
        return !TextUtils.isEmpty(path) && delete(new File(path));
    }

    private static boolean delete(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
        return file.delete();
    }

    /** The shared external storage is mounted. */
    public static boolean existsSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
