package com.dalrevex.databaseclean;

/**
 * A known short video cache folder of an app, from garbage_db.json; path is relative to external
 * storage and starts with a separator.
 */
public class GarbageShortVideo {
    private String packageName;
    private String appName;
    private String path;

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }

    public String getPath() {
        return path;
    }

    @Override
    public String toString() {
        return "GarbageShortVideo{" + packageName + ", " + path + '}';
    }
}
