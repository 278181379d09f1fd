package app.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;

/**
 * 列出相应的资源文件
 */
public class AssetLister {
    public static String[] listAssets(Context context, String path) {
        AssetManager assetManager = context.getAssets();

        String[] files = null;
        try {
            files = assetManager.list(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return files;
    }
}
