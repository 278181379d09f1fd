/*
 * Runs database-driven garbage scans on one shared instance and returns the results as
 * GarbageGroups. For cache garbage, a pool thread reads the stored cache entries and splits them
 * into four ranges that are scanned in parallel. The last range to finish merges all beans and
 * sorts them by whether their package is installed, and the two resulting groups go to the
 * ScanResultListener. Ad garbage is scanned on one pool thread and delivered through
 * CleanResultCallback, while short-video garbage is scanned on the caller's thread and returned.
 * The four done flags and the accumulated bean list are state shared by those tasks under the
 * instance lock. Call setContext first, because the installed check needs it; without it, every
 * cache bean lands in the uninstalled group.
 */
package com.dalrevex.databaseclean;

import android.content.Context;

import com.dalrevex.clearmaster.utils.LogUtils2;
import com.dalrevex.clearmaster.utils.ThreadPoolManager;
import com.dalrevex.clearmaster.utils.garbage.GarbageBean;
import com.dalrevex.clearmaster.utils.garbage.GarbageGroup;
import com.dalrevex.clearmaster.utils.garbage.GarbageScanListener;

import java.util.ArrayList;
import java.util.List;

public class DatabaseCleanManager implements CleanScanner {

    private final String label = "";
    /**
     * Collects the beans from all four range tasks. It is touched only while this instance's lock
     * is held, and it is cleared after each merged result is delivered.
     */
    private final ArrayList<GarbageBean> garbageList = new ArrayList<>();
    /**
     * Used only for the installed-package check in combineResults; when it is null, every cache
     * bean counts as uninstalled.
     */
    private Context context;
    /**
     * Each flag marks one of the four range tasks of the current cache scan as finished.
     * combineResults resets all four once they are all true, so the next scan starts from false.
     */
    public boolean firstPartDone = false;
    public boolean secondPartDone = false;
    public boolean thirdPartDone = false;
    public boolean fourthPartDone = false;

    private DatabaseCleanManager() {
    }

    /**
     * Returns the one instance held by SingletonHolder. The JVM creates it when the holder class
     * is first initialized, which happens on the first call here.
     */
    public static DatabaseCleanManager getInstance() {
        return SingletonHolder.INSTANCE;
    }
    public void setContext(Context context) {
        this.context = context;
    }
    /**
     * Returns at once, and the scan runs on a pool thread. The installed group goes to onUpdated
     * before the uninstalled group goes to onFinished, both on the thread that finishes the last
     * range. A null bean list leaves its group with no beans, title or type set, but the group is
     * still delivered, so an empty database still yields both callbacks.
     */
    @Override
    public void scanCacheGarbage(ScanResultListener cacheCallback, GarbageScanListener scanListener) {
        LogUtils2.logDebug("DatabaseCleanManger", "scanDatabaseNew");
        ThreadPoolManager.getInstance().execute("scanDatabaseCache_threadPool", new Runnable() {
            @Override
            public void run() {
                queryCacheGarbage(new CacheListCallback() {
                    @Override
                    public void onResults(ArrayList<GarbageBean> cacheInstalledBeans, ArrayList<GarbageBean> cacheUninstalledBeans) {
                        // Sums the bean sizes; for example, beans of 100 and 250 bytes give a
                        // total of 350.
                        long allSize = 0;
                        GarbageGroup installedGarbageGroup = new GarbageGroup();
                        if (cacheInstalledBeans != null) {
                            installedGarbageGroup.setBeans(cacheInstalledBeans);
                            installedGarbageGroup.setTitle("\u7f13\u5b58\u5783\u573e");
                            installedGarbageGroup.setType(2);
                            for (GarbageBean garbageBean : cacheInstalledBeans) {
                                allSize += garbageBean.getSize();
                            }
                            installedGarbageGroup.setTotalSize(allSize);
                        }
                        if (cacheCallback != null) {
                            cacheCallback.onUpdated(installedGarbageGroup);
                        }
                        // Reset so that the uninstalled total does not include the installed
                        // sizes.
                        allSize = 0;
                        GarbageGroup uninstalledGarbageGroup = new GarbageGroup();
                        if (cacheUninstalledBeans != null) {
                            uninstalledGarbageGroup.setBeans(cacheUninstalledBeans);
                            uninstalledGarbageGroup.setTitle("\u5378\u8f7d\u6b8b\u7559");
                            uninstalledGarbageGroup.setType(4);
                            for (GarbageBean garbageBean : cacheUninstalledBeans) {
                                allSize += garbageBean.getSize();
                            }
                            uninstalledGarbageGroup.setTotalSize(allSize);
                        }
                        if (cacheCallback != null) {
                            cacheCallback.onFinished(uninstalledGarbageGroup);
                        }
                    }
                }, scanListener);
            }
        });
    }

    /**
     * Runs synchronously, so the directory walks happen on the caller's thread. Returns null when
     * the database has no entries or the query throws.
     */
    @Override
    public GarbageGroup getShortVideoGarbage() {
        return queryShortVideoGarbage();
    }

    /**
     * The callback runs on a pool thread. When the query yields null (no stored entries, or an
     * exception), the callback still receives a group, with nothing set on it.
     */
    @Override
    public void scanAdGarbage(CleanResultCallback callback, GarbageScanListener scanListener) {
        LogUtils2.logDebug("DatabaseCleanManger", "scanDatabaseAD");
        ThreadPoolManager.getInstance().execute("scanDatabaseAD_threadPool", new Runnable() {
            @Override
            public void run() {
                final GarbageGroup mGarbageADObs = new GarbageGroup();
                queryAdGarbage(new AdListCallback() {
                    @Override
                    public void onResult(ArrayList<GarbageBean> garbageBeans) {
                        if (garbageBeans != null) {
                            mGarbageADObs.setBeans(garbageBeans);
                            mGarbageADObs.setTitle("\u5e7f\u544a\u5783\u573e");
                            mGarbageADObs.setType(3);
                            long garbageADSize = 0;
                            for (GarbageBean garbageBean : garbageBeans) {
                                garbageADSize += garbageBean.getSize();
                            }
                            mGarbageADObs.setTotalSize(garbageADSize);
                        }
                        if (callback != null) {
                            callback.onResult(mGarbageADObs);
                        }
                    }
                }, scanListener);
            }
        });
    }

    /**
     * Returns a new empty list on each call. As a result, the whitelist check in combineResults
     * matches only empty package names.
     */
    public ArrayList<String> getWhitelistPackages() {
        return new ArrayList<>();
    }


    /**
     * Case-insensitive membership test. A null str gives false, and an empty str gives true
     * whatever the list holds. Null entries are skipped, and the loop keeps going after a match.
     */
    private boolean containsIgnoreCase(ArrayList<String> list, String str) {
        if(str == null)
            return false;
        if("".equalsIgnoreCase(str))
            return true;
        boolean tag = false;
        for(String s : list) {
            if(s != null && s.equalsIgnoreCase(str)) {
                tag =  true;
            }
        }
        return tag;
    }

    /**
     * Passes null to adCallback when the entry list is null or empty, or when anything throws.
     * Otherwise it passes the bean list built by GarbageScanner.scanAdGarbage.
     */
    private void queryAdGarbage(AdListCallback adCallback, GarbageScanListener scanListener) {
        try {
            List<GarbageAD> mGarbageADList = GarbageDbManager.getInstance().getGarbageAds();
            LogUtils2.logDebug("DatabaseCleanManger", "queryDatabaseAD mGarbageADList:" + mGarbageADList);
            if (mGarbageADList == null || mGarbageADList.size() <= 0) {
                adCallback.onResult(null);
                LogUtils2.logDebug("DatabaseCleanManger", "queryDatabaseAD mGarbageADList size = 0");
                return;
            }
            ArrayList<GarbageBean> dataList = GarbageScanner.scanAdGarbage(mGarbageADList, scanListener);
            adCallback.onResult(dataList);
        } catch (Exception e) {
            adCallback.onResult(null);
            LogUtils2.logError("DatabaseCleanManger", "queryDatabase exception: " + e.getMessage());
        }
    }

    /**
     * Builds a group with its title, type 6 and total size from the scanner's list, which may be
     * empty. Returns null when there are no entries or when anything throws.
     */
    private GarbageGroup queryShortVideoGarbage() {
        try {
            List<GarbageShortVideo> mGarbageADList = GarbageDbManager.getInstance().getGarbageVideos();
            LogUtils2.logDebug("DatabaseCleanManger", "queryDatabaseShortVideoSync mGarbageADList:" + mGarbageADList);
            if (mGarbageADList == null || mGarbageADList.size() <= 0) {
                return null;
            }
            GarbageGroup mGarbageADObs = new GarbageGroup();
            ArrayList<GarbageBean> dataList = GarbageScanner.scanShortVideoGarbage(mGarbageADList);
            if (dataList != null) {
                mGarbageADObs.setBeans(dataList);
                mGarbageADObs.setTitle("\u77ed\u89c6\u9891\u5783\u573e");
                mGarbageADObs.setType(6);
                long garbageADSize = 0;
                for (GarbageBean garbageBean : dataList) {
                    garbageADSize += garbageBean.getSize();
                }
                mGarbageADObs.setTotalSize(garbageADSize);
            }
            return mGarbageADObs;
        } catch (Exception e) {
            LogUtils2.logError("DatabaseCleanManger", "queryDatabaseShortVideo exception: " + e.getMessage());
            return null;
        }
    }

    /**
     * Submits one pool task for each of four index ranges, then returns without waiting; results
     * arrive later through combineResults. When the input is empty, or an exception occurs before
     * the tasks start, onResults(null, null) is called at once.
     */
    private void queryCacheGarbage(CacheListCallback cacheCallback, GarbageScanListener scanListener) {
        try {
            List<GarbageCache> mFilePathInfoCleanList = GarbageDbManager.getInstance().getGarbageCaches();
            LogUtils2.logDebug("DatabaseCleanManger", "queryDatabaseCache mFilePathInfoCleanList:" + mFilePathInfoCleanList);
            if (mFilePathInfoCleanList == null || mFilePathInfoCleanList.size() <= 0) {
                cacheCallback.onResults(null, null);
                LogUtils2.logDebug("DatabaseCleanManger", "mFilePathInfoCleanList == null");
                return;
            }
            // eachSize is a quarter of the size, rounded down. With 10 entries it is 2, giving the
            // ranges [0,2), [2,4), [4,6) and [6,10). With 3 entries it is 0, and only the fourth
            // range scans anything.
            int eachSize = mFilePathInfoCleanList.size() / 4;
            LogUtils2.logDebug("DatabaseCleanManger", "mFilePathInfoCleanList size:" + eachSize);
            // Each task scans its range without holding the lock, then sets its flag and merges
            // while holding the instance lock.
            ThreadPoolManager.getInstance().execute("scanDatabaseCache_1_threadPool", new Runnable() {
                @Override
                public void run() {
                    List<GarbageBean> dataList1 = GarbageScanner.scanRange(mFilePathInfoCleanList, 0, eachSize, scanListener);
                    LogUtils2.logDebug("DatabaseCleanManger", "mFilePathInfoCleanList mDataList1:" + dataList1.size());
                    synchronized (DatabaseCleanManager.this) {
                        // Set under the same lock as combineResults, so only the last task to
                        // finish sees all four flags true.
                        firstPartDone = true;
                        combineResults(dataList1, cacheCallback);
                    }
                }
            });
            ThreadPoolManager.getInstance().execute("scanDatabaseCache_2_threadPool", new Runnable() {
                @Override
                public void run() {
                    List<GarbageBean> dataList2 = GarbageScanner.scanRange(mFilePathInfoCleanList, eachSize, eachSize * 2, scanListener);
                    LogUtils2.logDebug("DatabaseCleanManger", "mFilePathInfoCleanList mDataList2:" + dataList2.size());
                    synchronized (DatabaseCleanManager.this) {
                        secondPartDone = true;
                        combineResults(dataList2, cacheCallback);
                    }
                }
            });
            ThreadPoolManager.getInstance().execute("scanDatabaseCache_3_threadPool", new Runnable() {
                @Override
                public void run() {
                    List<GarbageBean> dataList3 = GarbageScanner.scanRange(mFilePathInfoCleanList, eachSize * 2, eachSize * 3, scanListener);
                    LogUtils2.logDebug("DatabaseCleanManger", "mFilePathInfoCleanList mDataList3:" + dataList3.size());
                    synchronized (DatabaseCleanManager.this) {
                        thirdPartDone = true;
                        combineResults(dataList3, cacheCallback);
                    }
                }
            });
            ThreadPoolManager.getInstance().execute("scanDatabaseCache_4_threadPool", new Runnable() {
                @Override
                public void run() {
                    // Ends at the list size rather than at eachSize * 4, so entries left over by
                    // the integer division are covered here.
                    List<GarbageBean> dataList4 = GarbageScanner.scanRange(mFilePathInfoCleanList, eachSize * 3, mFilePathInfoCleanList.size(), scanListener);
                    LogUtils2.logDebug("DatabaseCleanManger", "mFilePathInfoCleanList mDataList4:" + dataList4.size());
                    synchronized (DatabaseCleanManager.this) {
                        fourthPartDone = true;
                        combineResults(dataList4, cacheCallback);
                    }
                }
            });
        } catch (Exception e) {
            cacheCallback.onResults(null, null);
            LogUtils2.logError("DatabaseCleanManger", "queryDatabase exception: " + e.getMessage());
        }
    }

    /**
     * Called by each range task while it already holds this instance's lock, which this
     * synchronized method re-enters. Every call appends its beans. Only the call that finds all
     * four flags set resets them, builds the output and clears the list; the earlier calls just
     * accumulate.
     */
    public synchronized void combineResults(List<GarbageBean> results, CacheListCallback cacheCallback) {
        garbageList.addAll(results);
        LogUtils2.logDebug("DatabaseCleanManger", "combine:" + firstPartDone + "/" + secondPartDone + "/" + thirdPartDone + "/" + fourthPartDone);
        if (firstPartDone && secondPartDone && thirdPartDone && fourthPartDone) {
            firstPartDone = false;
            thirdPartDone = false;
            secondPartDone = false;
            fourthPartDone = false;
            LogUtils2.logDebug("DatabaseCleanManger", "combine mDataBaseGarbageList:" + garbageList);
            if (garbageList == null) {
                cacheCallback.onResults(null, null);
                return;
            }
            ArrayList<GarbageBean> cacheInstalledBeans = new ArrayList<>();
            ArrayList<GarbageBean> cacheUninstalledBeans = new ArrayList<>();
            for (int i = 0; i < garbageList.size(); i++) {
                GarbageBean item = garbageList.get(i);
                // Drops null items, whitelist matches and zero-size items. The rest are copied
                // into new beans, so the originals stay in garbageList until it is cleared.
                if (item != null) {
                    if (containsIgnoreCase(getWhitelistPackages(), item.getPackageName())) {
                        continue;
                    }
                    GarbageBean garbageBean = new GarbageBean();
                    if (item.getSize() > 0) {
                        garbageBean.setSize(item.getSize());
                        garbageBean.setGarbageName(item.getGarbageName());
                        garbageBean.setPackageName(item.getPackageName());
                        garbageBean.setPath(item.getPath());
                        garbageBean.setAppName(item.getAppName());
                        // Installed packages get category 1002 and type 2; the others get category
                        // 1005 and type 4. These types match the groups that scanCacheGarbage
                        // builds.
                        if (GarbageScanner.isPackageInstalled(context, item.getPackageName())) {
                            garbageBean.setCategory(1002);
                            garbageBean.setType(2);
                            cacheInstalledBeans.add(garbageBean);
                        } else {
                            garbageBean.setCategory(1005);
                            garbageBean.setType(4);
                            cacheUninstalledBeans.add(garbageBean);
                        }
                    }
                }
            }
            // The callback runs while this lock is held and before the list is cleared. The beans
            // it receives are in fresh lists, so clearing garbageList leaves them intact.
            cacheCallback.onResults(cacheInstalledBeans, cacheUninstalledBeans);
            garbageList.clear();
        }
    }

    private interface AdListCallback {
        void onResult(ArrayList<GarbageBean> garbageBeans);
    }

    private interface CacheListCallback {
        void onResults(ArrayList<GarbageBean> cacheInstalledBeans, ArrayList<GarbageBean> cacheUninstalledBeans);
    }

    private static final class SingletonHolder {
        private static final DatabaseCleanManager INSTANCE = new DatabaseCleanManager();
    }
}
