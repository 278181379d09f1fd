package com.dalrevex.common.utils;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Paths of the files in an assets folder, ready for AssetManager.open.
 */
public class AssetFileUtils {

    /**
     * "dir/name" for each file in assets/dir; empty when the folder is missing or unreadable.
     */
    public static List<String> getAssetFilePaths(Context context, String dir) {
        List<String> paths = new ArrayList<>();
        try {
            String[] names = context.getAssets().list(dir);
            if (names != null) {
                for (String name : names) {
                    paths.add(dir + "/" + name);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return paths;
    }
}
