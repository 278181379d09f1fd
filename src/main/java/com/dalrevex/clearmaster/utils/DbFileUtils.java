/*
 * Copies a bundled database from the app's assets into the app's databases directory when it is
 * not already there, and formats byte counts into readable text. The size formatters share one
 * scheme: the unit exponent is floor(log base 1024 of the size), and the unit letter is picked
 * from "KMGTPE" at that exponent minus one. The Adaptive variants switch to whole kilobytes
 * between 1 MB and 100 MB. The number and unit variants let callers show the value and the unit
 * separately.
 */
package com.dalrevex.clearmaster.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class DbFileUtils {
    public static void copyDbFile(Context context, String dbName){
        // The databases directory is built as a sibling of the files directory, under the app's
        // data directory.
        String databases = context.getFilesDir().getParent() + "/databases";
        File file = new File(databases + "/" + dbName);
        try {
            File dbFile = new File(databases);
            LogUtils2.logDebug("copyDbFile","db file path:" + file.getAbsolutePath());
            if(!dbFile.exists()){
                dbFile.mkdirs();
            }
            // An existing file is kept as it is, so the asset is copied only when the file is
            // absent.
            if(file.exists()){
                LogUtils2.logDebug("copyDbFile","db file is exists return!!");
                return;
            }
            LogUtils2.logDebug("copyDbFile","db file create!!");
            file.createNewFile();
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                is = context.getAssets().open(dbName);
                fos = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                int len = -1;
                while ((len = is.read(buffer)) != -1){
                    fos.write(buffer, 0, len);
                }
                fos.flush();
            } catch (Exception e) {
                e.printStackTrace();
                // A partly written file is deleted so that the next call retries the copy instead
                // of finding a truncated file and returning early.
                file.delete();
            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String formatSize(long size) {
        if (size < 1024) {
            return size + " B";
        }
        double d = (double) size;
        // Example: 1536 gives exp 1 (log 1536 / log 1024 is about 1.06) and letter K. Then
        // 1536/1024 = 1.5 is printed with %.0f, which rounds half up, as "2 KB".
        int exp = (int) (Math.log(d) / Math.log(1024.0));
        char pre = "KMGTPE".charAt(exp - 1);
        String newsize = "" + pre;
        return String.format(Locale.US, "%.0f %sB", d / Math.pow(1024.0, exp), newsize);
    }

    public static String formatSizeDecimal(long size) {
        if (size < 1024) {
            return size + " B";
        }
        double d = (double) size;
        int exp = (int) (Math.log(d) / Math.log(1024.0));
        char pre = "KMGTPE".charAt(exp - 1);
        String newsize = "" + pre;
        String format = "%.0f %sB";
        // From GB upward one decimal is kept: 1610612736 bytes gives exp 3 and prints "1.5 GB".
        if (exp >= 3) {
            format = "%.1f %sB";
        }
        return String.format(Locale.US, format, d / Math.pow(1024.0, exp), newsize);
    }

    public static String formatSizeAdaptive(long size) {
        if (size > 100 * 1024 * 1024 || size < 1024 * 1024)
            return formatSizeDecimal(size);
        // Between 1 MB and 100 MB inclusive, the size is shown in truncated whole kilobytes:
        // 5000000 gives "4882KB".
        return (int) (size / 1024) + "KB";
    }


    /**
     * Returns only the number part. Sizes of 0 or less use exponent 0 and print unchanged, and the
     * default locale controls the number format.
     */
    public static String formatSizeValue(long size) {
        int t = 0;
        if (size > 0)
            t = (int) (Math.log(size) / Math.log(1024));
        String length = String.format("%.0f", size / Math.pow(1024, t));

        return length;
    }

    public static String formatSizeNumber(long size) {
        int t = 0;
        if (size > 0)
            t = (int) (Math.log(size) / Math.log(1024));

        String format = "%.0f";
        if (t >= 3)
            format = "%.1f";
        // Mirrors formatSizeDecimal without the unit and uses the default locale.
        return String.format(format, size / Math.pow(1024, t));
    }

    public static String formatSizeNumberAdaptive(long size) {
        if (size > 100 * 1024 * 1024 || size < 1024 * 1024)
            return formatSizeNumber(size);

        return "" + (int) (size / 1024);
    }

    /**
     * Uses the same 1 MB to 100 MB range as formatSizeNumberAdaptive, so the two results always
     * describe the same unit.
     */
    public static String formatSizeUnitAdaptive(long size) {
        if (size > 100 * 1024 * 1024 || size < 1024 * 1024)
            return getSizeUnit(size);

        return "KB";
    }

    public static String getSizeUnit(long size) {
        if (size == 0) {
            return "B";
        }

        // Anything below 1024, negatives included, is reported in bytes. This also keeps t - 1
        // from indexing before the start of the letter string.
        if (size < 1024)
            return "B";

        int t = 0;
        if (size > 0) {
            t = (int) (Math.log(size) / Math.log(1024));
        }

        char pre = "KMGTPE".charAt(t - 1);
        return pre + "B";
    }

    /**
     * A computed used share of 0 is counted as 1, so the result never reaches 100: used 0 or 1 of
     * 1000 both give 99. A total of 0 gives 0.
     */
    public static int getRemainPercent(long used, long total) {
        if (total == 0)
            return 0;
        long percent = used * 100L / total;
        return (int) (100L - (percent == 0L ? 1L : percent));
    }
}
