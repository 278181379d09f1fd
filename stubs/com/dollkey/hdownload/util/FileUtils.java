// Stand-in for com.dollkey.hdownload.util.FileUtils (a private download library, not published).
package com.dollkey.hdownload.util;

import android.net.Uri;

import java.io.File;

public class FileUtils {
    public static Uri getUri(File file) {
        return Uri.fromFile(file);
    }
}
