/*
 * Measures and clears per-app cache through hidden PackageManager methods called by reflection,
 * whose answers arrive later on observer callbacks. init must run first to set the package
 * manager, the SDK level and the app's own package name. scan runs queryTotal on an RxJava io
 * thread and delivers a GarbageGroup with the summed sizes on the main thread; below Android O it
 * asks for the cache size of each installed non-system app, and from O on it yields no items.
 * clean asks for removal of the given items and returns the bytes of those reported removed.
 * CountDownLatch objects join the asynchronous replies, each wait capped at 15 seconds.
 */
package com.dalrevex.cacheclean;

import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Build;
import android.os.RemoteException;
import android.text.TextUtils;

import com.dalrevex.clearmaster.utils.AppUtils2;
import com.dalrevex.clearmaster.utils.ConfigPreferences;
import com.dalrevex.clearmaster.utils.LogUtils2;
import com.dalrevex.clearmaster.utils.garbage.GarbageBean;
import com.dalrevex.clearmaster.utils.garbage.GarbageGroup;
import com.dalrevex.clearmaster.utils.garbage.GarbageScanListener;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class CacheCleanManager implements CacheCleaner {

  private PackageManager packageManager;
  private StorageStatsManager statsManager;
  /**
   * Read once in init; queryTotal uses it to choose its branch.
   */
  private int sdkVersion;
  private boolean initialized = false;
  /**
   * The app's own package, which isExcluded skips once init has run.
   */
  private String ownPackageName = "";
  private ConfigPreferences storage;

  private CacheCleanManager() {
  }

  private static final class SingletonHolder {

    private static final CacheCleanManager instance = new CacheCleanManager();
  }

  public static CacheCleanManager getInstance() {
    return SingletonHolder.instance;
  }

  @Override
  public void init(Context context) {
    // Only the first call has effect; contexts passed in later are ignored.
    if (!initialized) {
      ownPackageName = context.getPackageName();
      sdkVersion = Build.VERSION.SDK_INT;
      packageManager = context.getPackageManager();
      // StorageStatsManager exists only from Android O, so it is fetched only there and stays null
      // on older systems.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        statsManager = (StorageStatsManager) context
            .getSystemService(Context.STORAGE_STATS_SERVICE);
      }
      ConfigPreferences.getInstance().setContext(context);
      storage = ConfigPreferences.getInstance();
      initialized = true;
    }
  }

  @Override
  public long clean(ArrayList<GarbageBean> caches) {
    return cleanApplicationCacheFiles(caches);
  }

  @Override
  public void scan(final CacheCleanCallback callback, final GarbageScanListener listener) {
    Single.fromCallable(new Callable<GarbageGroup>() {
      @Override
      public GarbageGroup call() throws Exception {
        LogUtils2.logDebug("CacheCleanManger", "scanCacheNew");
        GarbageGroup result = new GarbageGroup();
        ArrayList<GarbageBean> tmp = queryTotal(listener);
        if (tmp == null) {
          return result;
        }

        result.setItems(tmp);
        result.setTitle("缓存垃圾");
        result.setType(2);
        long totalSize = 0;
        for (GarbageBean item : tmp) {
          totalSize += item.getSize();
        }
        result.setTotalSize(totalSize);

        return result;
      }
    }).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<GarbageGroup>() {
              @Override
              public void accept(GarbageGroup result) throws Exception {
                callback.onCleaned(result);
              }
            },
            new Consumer<Throwable>() {
              @Override
              public void accept(Throwable throwable) throws Exception {
                LogUtils2.logError("cleanCache", throwable.getMessage());
              }
            });
  }

  /**
   * Returns a new empty list on each call, so only the own-package test in isExcluded can exclude
   * a package.
   */
  public ArrayList<String> getExcludedPackages() {
    return new ArrayList<String>();
  }

  /**
   * 排除app搜索不相关的app。
   */
  private boolean isExcluded(ArrayList<String> excludes, String pkg) {
    if (pkg == null) {
      return false;
    }
    // The app's own package is never scanned.
    if (ownPackageName.equalsIgnoreCase(pkg)) {
      return true;
    }
    boolean res = false;
    for (String p : excludes) {
      if (p != null && p.equalsIgnoreCase(pkg)) {
        res = true;
        break;
      }
    }
    return res;
  }

  /**
   * Case-insensitive linear search that returns the first item whose package name matches, or null
   * when none matches or the name is null.
   */
  private GarbageBean findItemByPackage(ArrayList<GarbageBean> cacheItems, String packageName) {
    if (packageName == null) {
      return null;
    }
    for (GarbageBean item : cacheItems) {
      if (packageName.equalsIgnoreCase(item.getPackageName())) {
        return item;
      }
    }
    return null;
  }

  public long cleanApplicationCacheFiles(final ArrayList<GarbageBean> caches) {
    // Returns 0 when init has not run or no list is given.
    if (packageManager == null || caches == null) {
      LogUtils2.logDebug("CacheCleanManger", "cleanApplicationCacheFile caches == null");
      return 0;
    }
    LogUtils2.logDebug("CacheCleanManger", "cleanApplicationCacheFile size:" + caches.size());
    final ArrayList<GarbageBean> cleaned = new ArrayList<GarbageBean>();
    // One count per item: each item counts down once, either in its observer callback or in the
    // catch block when the reflective call fails.
    final CountDownLatch latch = new CountDownLatch(caches.size());
    for (GarbageBean item : caches) {
      try {
        // deleteApplicationCacheFiles is a hidden PackageManager method, so it is looked up by
        // reflection for each item; if the lookup or the call throws, the catch block counts down
        // instead.
        Method deleteApplicationCacheFiles = packageManager.getClass()
            .getMethod("deleteApplicationCacheFiles", String.class, IPackageDataObserver.class);
        deleteApplicationCacheFiles.invoke(packageManager, item.getPackageName(),
            new IPackageDataObserver.Stub() {
              @Override
              public void onRemoveCompleted(final String packageName, boolean succeeded)
                  throws RemoteException {
                // Only successful removals go into cleaned; a failed one still counts down, so the
                // wait can end before the time limit.
                if (succeeded) {
                  GarbageBean temp = findItemByPackage(caches, packageName);
                  // Callbacks arrive on binder threads while this method reads the list later, so
                  // every access to cleaned holds its lock.
                  synchronized (cleaned) {
                    cleaned.add(temp);
                  }
                }
                latch.countDown();
                LogUtils2.logDebug("CacheCleanManger", "cleanApplicationCacheFile pkg:"
                    + packageName);
              }
            });
      } catch (Exception | Error e) {
        e.printStackTrace();
        latch.countDown();
      }
    }
    try {
      // Waits until every item has answered or 15 seconds pass; replies that come after the sum
      // below is taken are not counted.
      latch.await(15, TimeUnit.SECONDS);
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
    LogUtils2.logDebug("CacheCleanManger", "cleanApplicationCacheFile await end");
    long cacheSize = 0;
    synchronized (cleaned) {
      // e.g. items of 4 MB and 6 MB reported removed plus a 2 MB item that failed give 10 MB.
      for (GarbageBean item : cleaned) {
        cacheSize += item.getSize();
      }
    }
    LogUtils2.logDebug("CacheCleanManger", "cleanApplicationCacheFile cacheSize:" + cacheSize);

    return cacheSize;
  }

  private ArrayList<GarbageBean> queryTotal(GarbageScanListener listener) {
    LogUtils2.logDebug("CacheCleanManger", "queryTotal sdk_ver:" + sdkVersion);
    // From Android O this returns an empty list, so scan then reports a group with no items and a
    // total of 0.
    if (sdkVersion >= Build.VERSION_CODES.O) {
      return new ArrayList<GarbageBean>();
    } else {
      return queryTotalCache(listener);
    }
  }

  private ArrayList<GarbageBean> queryTotalCache(final GarbageScanListener listener) {
    LogUtils2.logDebug("CacheCleanManger", "queryTotalCache");
    final ArrayList<GarbageBean> cacheSizeItems = new ArrayList<GarbageBean>();
    if (packageManager == null) {
      LogUtils2.logDebug("CacheCleanManger", "queryTotalCache, pm is null");
      return cacheSizeItems;
    }
    ArrayList<String> excludes = getExcludedPackages();
    List<ApplicationInfo> packInfos = packageManager.getInstalledApplications(8193);
    if (packInfos == null) {
      return cacheSizeItems;
    }

    long tmpSize = 0;
    // One count per listed app: system and excluded apps count down here, and the others count
    // down inside queryPackageCacheSize, when the size reply arrives or when the call fails.
    final CountDownLatch latch = new CountDownLatch(packInfos.size());
    for (ApplicationInfo item : packInfos) {
      String pkgName = item.packageName;
      try {
        if (AppUtils2.isSystemApp(packageManager, pkgName)
            ||
            isExcluded(excludes, pkgName)) {
          latch.countDown();
        } else {
          // Adds that app's cache size, or 0 when no reply came within 15 seconds.
          tmpSize += queryPackageCacheSize(packageManager, pkgName, cacheSizeItems, latch);
        }
        // 1024*1024
        if (tmpSize >= 1048576 && listener != null) {
          listener.onScanProgress(tmpSize);
          tmpSize = 0;
        }
      } catch (Exception | Error e) {
        e.printStackTrace();
        latch.countDown();
      }
    }
    try {
      // Also covers replies that arrive only after queryPackageCacheSize has stopped waiting for
      // them.
      latch.await(15, TimeUnit.SECONDS);
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
    synchronized (cacheSizeItems) {
      LogUtils2.logDebug("CacheCleanManger", "queryTotalCache cleanCaches:" + cacheSizeItems);

      // Copies the list under its lock, because late callbacks may still add to the original after
      // the wait ends.
      return new ArrayList<GarbageBean>(cacheSizeItems);
    }
  }


  private long queryPackageCacheSize(final PackageManager pm, final String pkg,
      final ArrayList<GarbageBean> items, final CountDownLatch latch)
      throws Exception {
    LogUtils2.logDebug("CacheCleanManger", "queryPkgCacheSize:" + pkg);

    // A null or empty name counts down for this app and adds nothing.
    if (TextUtils.isEmpty(pkg)) {
      latch.countDown();
      return 0;
    }
    // A one-element array lets the anonymous observer pass the size back to this method.
    final long[] temp = new long[1];
    temp[0] = 0;
    // The observer reports later, on a binder thread; this counts down once it has set the size.
    final CountDownLatch done = new CountDownLatch(1);
    try {
      Method getPackageSizeInfo = pm.getClass().getMethod("getPackageSizeInfo", String.class,
          IPackageStatsObserver.class);
      // getPackageSizeInfo is hidden and reached by reflection; its observer later runs on another
      // thread with the package's stats.
      getPackageSizeInfo.invoke(pm, pkg, new IPackageStatsObserver.Stub() {
        @Override
        public void onGetStatsCompleted(PackageStats packageStats, boolean succeeded)
            throws RemoteException {
          GarbageBean gb = new GarbageBean();
          gb.setPackageName(pkg);
          gb.setCode(1003);
          gb.setType(2);
          gb.setSize(packageStats.cacheSize);
          gb.setName("缓存文件");
          LogUtils2.logDebug("CacheCleanManger", "queryPkgCacheSize onGetStatsCompleted:" + pkg
              + "," + packageStats.cacheSize);
          // Set before done is counted down, so the wait below sees the value when the reply
          // arrives in time.
          temp[0] = packageStats.cacheSize;
          synchronized (items) {
            items.add(gb);
          }
          // Counts down both the caller's shared latch and this call's own latch.
          latch.countDown();
          done.countDown();
        }
      });
      // Blocks this thread up to 15 seconds per app; if no reply comes by then, temp still holds 0
      // and 0 is returned, though a later reply still adds its item.
      done.await(15, TimeUnit.SECONDS);
      return temp[0];
    } catch (Exception | Error e) {
      e.printStackTrace();
      latch.countDown();
      return 0;
    }
  }

}
