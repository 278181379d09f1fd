/*
 * Keeps one shared instance that reads APK archives on storage through PackageManager and caches
 * each one's label, icon, version, package name and size in apkInfoList. loadAllApkFileInfo
 * refreshes the installed-package snapshot, empties the cache and refills it from the files
 * ApkFileQuery returns. The getters look in the cache by path first, and where they parse an
 * archive on a miss, parseApkInfo adds the result so the next lookup hits. getApkInstallState
 * compares an archive's versionCode with the installed package of the same name. Installed
 * packages are read from PackageManager only when PreferenceUtils.canUseNetwork or
 * AppConfig.isPrivacyAccepted holds; otherwise the snapshot is an empty list.
 */
package com.dalrevex.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.utils.AppConfig;
import com.obrinex.fraud.utils.PreferenceUtils;
import com.dalrevex.clearmaster.utils.LogUtils2;
import com.dalrevex.common.bean.ApkInfoDec;
import com.dalrevex.common.bean.FileInfo;
import com.dalrevex.common.junkconfig.ApkFileQuery;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ApkInfoManager {

    /**
     * Shared instance created by the first getInstance call; refreshInstalledPackages updates this
     * instance rather than this.
     */
    public static ApkInfoManager instance;
    /**
     * Cache of parsed archives. parseApkInfo appends to it and only loadAllApkFileInfo clears it,
     * so a path can appear more than once; lookups use the first entry whose path matches.
     */
    private final List<ApkInfoDec> apkInfoList = new ArrayList<>();
    private final Context context;

    private PackageManager packageManager;
    /**
     * Snapshot of installed packages, taken at creation and on each refresh. When neither consent
     * check passes it is empty, so no archive can match an installed package.
     */
    private List<PackageInfo> installedPackages;
    /**
     * Static, so once it is set every later getInstance call returns the existing instance and
     * ignores the Context it is given.
     */
    private static boolean initialized = false;

    /**
     * Stays true while loadAllApkFileInfo runs, so a call that arrives during a load returns at
     * once instead of clearing the list while it is being filled.
     */
    private boolean loading = false;

    private ApkInfoManager(Context context) {
        this.context = context;
    }

    /**
     * On the first call it stores the given Context, takes its PackageManager and reads the
     * installed packages. Later calls only log and return the stored instance.
     */
    public static ApkInfoManager getInstance(Context context) {
        LogUtils2.logInfo("getInstance","isInit:" + initialized );
        if (!initialized) {
            synchronized (ApkInfoManager.class) {
                instance = new ApkInfoManager(context);
                instance.packageManager = context.getPackageManager();
                // Installed packages are queried only after one of the two consent checks passes;
                // the empty list keeps getApkInstallState at 0.
                if (PreferenceUtils.canUseNetwork(context) || AppConfig.isPrivacyAccepted()) {
                    instance.installedPackages = instance.packageManager.getInstalledPackages(0);
                } else {
                    instance.installedPackages = new ArrayList<>();
                }
                initialized = true;
                LogUtils2.logInfo("getInstance ", " get ApkInfo");
            }
        }
        LogUtils2.logInfo("getInstance ", " end get ApkInfo ");
        return instance;
    }

    /**
     * True only for an existing regular file whose name ends in .apk in any letter case, so a
     * directory named x.apk is rejected.
     */
    public static boolean isApkFile(File file) {
        return file.exists() && file.isFile() && file.getName().toLowerCase().endsWith(".apk");
    }

    /**
     * A true result means the archive is not parsed. Names fall back to the file name, versions to
     * an empty string, icons to null and install state to 0, and collectApkInfo skips the file.
     */
    private boolean isApkFileValid(File apkFile) {
        return ClickUtils.shouldSkipFile(apkFile);
    }

    /**
     * Rereads the snapshot under the same consent checks as getInstance, using the application
     * context from InitApp.
     */
    public void refreshInstalledPackages() {
        if (instance != null) {
            if (PreferenceUtils.canUseNetwork(InitApp.getAppContext()) || AppConfig.isPrivacyAccepted()) {
                instance.installedPackages = instance.packageManager.getInstalledPackages(0);
            } else {
                instance.installedPackages = new ArrayList<>();
            }
            LogUtils2.logInfo("ApkInfo ", " replayInstalledPackages get ApkInfo");
        }
    }

    /**
     * Order matters here: the installed snapshot is refreshed and the cache cleared before the
     * query, so parsing starts from an empty list and later install-state checks see current
     * packages.
     */
    public void loadAllApkFileInfo() {
        LogUtils2.logInfo("ApkInfo ", " intAllApkFileInfo");
        if (loading) {
            LogUtils2.logDebug("ApkInfo","isLoading");
            return;
        }
        loading = true;
        refreshInstalledPackages();
        apkInfoList.clear();
        ApkFileQuery apkFileQuery = new ApkFileQuery();
        // A null or empty result leaves the cache empty after the clear above.
        ArrayList<FileInfo> fileList = apkFileQuery.query(context, false);
        if (fileList != null && fileList.size() > 0) {
            collectApkInfo(fileList);
        }
        loading = false;
    }


    /**
     * Returns the live list, not a copy. It grows as parsing adds entries and is emptied on each
     * full load.
     */
    public List<ApkInfoDec> getApkInfoList() {
        return apkInfoList;
    }

    /**
     * Resolves a name in three steps. It tries the cached label first, which is null if label
     * loading failed during parsing. Next it parses the archive afresh, which also caches it. Last
     * it uses the plain file name when parsing gives nothing.
     */
    public String getApkName(File apkFile) {

        if (isApkFileValid(apkFile)) {
            return apkFile.getName();
        }
        String path = apkFile.getPath();
        ApkInfoDec infoDec = findApkInfoByPath(path);
        if (infoDec != null) {
            return infoDec.getmApk_Name();
        }
        PackageInfo info = null;
        try {
            // An unreadable archive yields null or an exception. Both paths end at the file-name
            // fallback.
            info = packageManager.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
        } catch (Exception e) {
            e.printStackTrace();
        }
        infoDec = parseApkInfo(info, path);
        if (infoDec != null) {
            return infoDec.getmApk_Name();
        }
        return apkFile.getName();
    }

    /**
     * Cache-only form of getApkName. It never parses, and returns null for an uncached path so
     * callers can tell a miss from a real name.
     */
    public String getCachedApkName(File apkFile) {

        if (isApkFileValid(apkFile)) {
            return apkFile.getName();
        }
        String path = apkFile.getPath();
        ApkInfoDec infoDec = findApkInfoByPath(path);
        if (infoDec != null) {
            return infoDec.getmApk_Name();
        }
        return null;
    }
    /**
     * Same lookup order as getApkName, but it falls back to an empty string. A versionName read
     * from the archive may itself be null.
     */
    public String getApkVersionName(File apkFile) {

        if (isApkFileValid(apkFile)) {
            return "";
        }
        String path = apkFile.getPath();
        ApkInfoDec infoDec = findApkInfoByPath(path);
        if (infoDec != null) {
            return infoDec.getmVersionName();
        }
        try {
            PackageInfo info = packageManager.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
            infoDec = parseApkInfo(info, path);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (infoDec != null) {
            return infoDec.getmVersionName();
        }
        return "";
    }

    /**
     * Cache-only icon lookup. Null means a skipped file, an uncached path or an entry whose icon
     * failed to load.
     */
    public Drawable getCachedApkIcon(File apkFile) {

        if (isApkFileValid(apkFile)) {
            return null;
        }
        String path = apkFile.getPath();
        ApkInfoDec infoDec = findApkInfoByPath(path);
        if (infoDec != null) {
            return infoDec.getmApk_Drawable();
        }

        return null;
    }

    /**
     * Parses on a cache miss and caches the result, so repeated calls for one path load the
     * archive only once.
     */
    public Drawable getApkIcon(File apkFile) {

        if (isApkFileValid(apkFile)) {
            return null;
        }
        String path = apkFile.getPath();
        ApkInfoDec infoDec = findApkInfoByPath(path);
        if (infoDec != null) {
            return infoDec.getmApk_Drawable();
        }
        LogUtils2.logInfo("getDrawable ", " getDrawable = null ");
        PackageInfo info = null;
        try {
            info = packageManager.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
            infoDec = parseApkInfo(info, path);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (infoDec != null) {
            return infoDec.getmApk_Drawable();
        }
        return null;
    }


    /**
     * Returns 0 when the state is unknown: a null path, a skipped file, an unreadable archive or
     * no installed package of that name. It returns 1 when the installed versionCode is higher
     * than the archive's, 2 when they are equal and 3 when the archive's is higher. Example:
     * installed 12 with archive 10 gives 1.
     */
    public int getApkInstallState(String path) {
        int installState = 0;
        if (path == null) {
            return installState;
        }

        File file = new File(path);
        if (isApkFileValid(file)) {
            return installState;
        }

        ApkInfoDec target = findApkInfoByPath(path);
        // A cache miss reads the archive directly. A null snapshot is also routed here, where it
        // returns 0.
        if (target == null || installedPackages == null) {
            try {
                PackageInfo apkInfo = packageManager.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
                if (apkInfo == null || installedPackages == null) {

                    return installState;
                }
                for (int i = 0; i < installedPackages.size(); i++) {
                    PackageInfo installInfo = installedPackages.get(i);
                    // The parse result is added to the cache, so a later call for this path takes
                    // the cached branch below.
                    ApkInfoDec apkInfoDec = parseApkInfo(apkInfo, path);
                    // Package names are compared ignoring case, and the first installed match
                    // decides the result.
                    if (installInfo.packageName.equalsIgnoreCase(apkInfoDec.getmApk_packageName())) {
                        int installCode = installInfo.versionCode;
                        int apkCode = apkInfoDec.getmCurrent_VersionCode();
                        LogUtils2.logDebug("getState", "installCode:" + installCode + " apkCode:" + apkCode);
                        if (installCode == apkCode) {
                            installState = 2;
                            LogUtils2.logDebug("ApkInfo", "install " + path);
                            return installState;
                        } else if (installCode > apkCode) {
                            installState = 1;
                            LogUtils2.logDebug("ApkInfo", "it is an old apk " + path);
                            return installState;
                        } else {
                            installState = 3;
                            LogUtils2.logDebug("ApkInfo", "it is an new apk " + path);
                            return installState;
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Cached branch. It makes the same comparison using the stored package name and
            // versionCode, without rereading the archive.
            for (int i = 0; i < installedPackages.size(); i++) {
                PackageInfo installInfo = installedPackages.get(i);

                if (installInfo.packageName.equalsIgnoreCase(target.getmApk_packageName())) {
                    int installCode = installInfo.versionCode;
                    int apkCode = target.getmCurrent_VersionCode();
                    LogUtils2.logDebug("getState", "installCode:" + installCode + " apkCode:" + apkCode);
                    if (installCode == apkCode) {
                        installState = 2;
                        LogUtils2.logDebug("ApkInfo", "install " + path);
                        return installState;
                    } else if (installCode > apkCode) {
                        installState = 1;
                        LogUtils2.logDebug("ApkInfo", "it is an old apk " + path);
                        return installState;
                    } else {
                        installState = 3;
                        LogUtils2.logDebug("ApkInfo", "it is an new apk " + path);
                        return installState;
                    }
                }
            }

        }
        return installState;
    }

    /**
     * Parses each listed file into the cache. Null items and files flagged by isApkFileValid are
     * skipped; a failing archive is logged and the loop goes on.
     */
    void collectApkInfo(ArrayList<FileInfo> list) {
        for (FileInfo item : list) {
            if (item != null && !isApkFileValid(new File(item.getmPath()))) {
                try {
                    PackageInfo info = packageManager.getPackageArchiveInfo(item.getmPath(), PackageManager.GET_ACTIVITIES);
                    parseApkInfo(info, item.getmPath());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Synchronized on the manager so concurrent parses do not append to apkInfoList at the same
     * time. Returns null, leaving the cache untouched, when PackageManager gave no info.
     */
    private synchronized ApkInfoDec parseApkInfo(PackageInfo info, String packageFilePath) {
        if (info != null) {
            File file = new File(packageFilePath);
            ApkInfoDec infoDec = new ApkInfoDec();
            ApplicationInfo appInfo = info.applicationInfo;
            String appName;
            Drawable icon;
            // Pointing both source paths at the archive lets getApplicationLabel and loadIcon read
            // resources from the uninstalled file.
            appInfo.sourceDir = packageFilePath;
            appInfo.publicSourceDir = packageFilePath;
            // If label or icon loading throws, the entry is still stored, with name and icon left
            // unset.
            try {
                appName = packageManager.getApplicationLabel(appInfo).toString();
                icon = appInfo.loadIcon(packageManager);
                infoDec.setmApk_Name(appName);
                infoDec.setmApk_Drawable(icon);
            } catch (Exception e) {
                e.printStackTrace();
            }

            String versionName = info.versionName;
            int versionCode = info.versionCode;
            infoDec.setmVersionName(versionName);
            infoDec.setmCurrent_VersionCode(versionCode);
            infoDec.setmApk_path(packageFilePath);
            String packageName = appInfo.packageName;
            infoDec.setmApk_packageName(packageName);
            infoDec.setSize(ClickUtils.getFileSize(file));

            // Every successful parse appends, even when the path is already cached.
            apkInfoList.add(infoDec);
            LogUtils2.logDebug("interApkInfo ", "apkinfo = " + infoDec);
            return infoDec;
        }
        return null;
    }

    /**
     * Linear scan comparing paths case-insensitively. A null path or null entry never matches, and
     * any exception during the scan is logged and treated as a miss.
     */
    private ApkInfoDec findApkInfoByPath(String path) {
        int size = apkInfoList.size();
        ApkInfoDec target = null;

        try {
            for (int i = 0; i < size; i++) {
                target = apkInfoList.get(i);
                if (path != null && target != null && path.equalsIgnoreCase(target.getmApk_path())) {
                    LogUtils2.logInfo("findApkinfoFromlist ", "get mListApkInfoDec path = " + path);
                    return target;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils2.logInfo("findApkinfoFromlist ", "mListApkInfoDec path = " + path + " is return null");
        return null;
    }
}
