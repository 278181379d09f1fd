package com.dalrevex.databaseclean;

/**
 * A known ad folder of an app, from garbage_db.json; filePath is relative to external
 * storage and starts with a separator.
 */
public class GarbageAD {
    private String packageName;
    private String appName;
    private String garbageName;
    private String filePath;

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }

    public String getGarbageName() {
        return garbageName;
    }

    public String getFilePath() {
        return filePath;
    }

    @Override
    public String toString() {
        return "GarbageAD{" + packageName + ", " + filePath + '}';
    }
}
