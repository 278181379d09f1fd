package com.dalrevex.common.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.SystemClock;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.InputStream;
import java.util.List;

/**
 * Click throttling and the file helpers of the file lists: sizes, extensions and their kinds
 * (through FileTypes), opening a file in another app.
 */
public class ClickUtils {
    /**
     * Clicks closer together than this are ignored.
     */
    private static final long MIN_CLICK_INTERVAL = 500L;
    private static long lastClickTime;

    /**
     * True when the previous click was less than MIN_CLICK_INTERVAL ago; the first call is never
     * fast.
     */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = lastClickTime != 0 && now - lastClickTime < MIN_CLICK_INTERVAL;
        lastClickTime = now;
        return fast;
    }

    /**
     * Length of a file, or the sum of the files under a folder; 0 for a missing file.
     */
    public static long getFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0L;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0L;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFileSize(child);
            }
        }
        return size;
    }

    public static long getTotalSize(List<String> paths) {
        long size = 0L;
        if (paths != null) {
            for (String path : paths) {
                if (path != null) {
                    size += getFileSize(new File(path));
                }
            }
        }
        return size;
    }

    /**
     * The extension of a file name or path with its dot, lower case, such as ".mp4"; "" when it
     * has none.
     */
    public static String getFileExtension(String name) {
        if (name == null) {
            return "";
        }
        int slash = name.lastIndexOf('/');
        int dot = name.lastIndexOf('.');
        if (dot <= slash + 1) {
            return "";
        }
        return name.substring(dot).toLowerCase();
    }

    public static boolean isImageFile(String extension) {
        return FileTypes.isPicture(extension);
    }

    public static boolean isVideoFile(String extension) {
        return FileTypes.isVideo(extension);
    }

    public static boolean isAudioFile(String extension) {
        return FileTypes.isAudio(extension);
    }

    /**
     * Pictures are left out of the large file groups; they have a list of their own.
     */
    public static boolean isIgnoredFile(String extension) {
        return FileTypes.isPicture(extension);
    }

    /**
     * Videos carry the play tag over their thumbnail.
     */
    public static boolean isTagged(String extension) {
        return FileTypes.isVideo(extension);
    }

    /**
     * True for a file that cannot be an apk to read: missing, a folder, empty or not .apk.
     */
    public static boolean shouldSkipFile(File file) {
        return file == null || !file.isFile() || file.length() == 0
                || !file.getName().toLowerCase().endsWith(".apk");
    }

    /**
     * Opens path in an app that views its type. Throws when the file is outside the shared
     * folders or no app takes it.
     */
    public static void openFile(Context context, String path) {
        File file = new File(path);
        String type = FileTypes.getMimeType(getFileExtension(path));
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type != null ? type : "*/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Decodes an image from a file path (starting with /) or from an asset path; null when it
     * cannot be read.
     */
    public static Bitmap loadImageBitmap(Context context, String path) {
        if (path.startsWith("/")) {
            return BitmapFactory.decodeFile(path);
        }
        try (InputStream in = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }
}
