/*
 * Finds per-app folders under external storage's android/data tree that hold files, and offers
 * them as cache junk. init must run first: it sets the root path and the package manager, and
 * without them queryAndroidData returns an empty list. scan runs that search on an RxJava io
 * thread, wraps the items in one GarbageGroup with their summed size, and hands it to the callback
 * on the main thread. queryCleanItems runs the same search on the caller's thread. A lazy holder
 * class keeps one shared instance.
 */
package com.dalrevex.adroiddataclean;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.dalrevex.clearmaster.utils.ConfigPreferences;
import com.dalrevex.clearmaster.utils.LogUtils2;
import com.dalrevex.clearmaster.utils.garbage.GarbageBean;
import com.dalrevex.clearmaster.utils.garbage.GarbageGroup;
import com.dalrevex.clearmaster.utils.garbage.GarbageScanListener;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class AndroidDataCleanManager implements AndroidDataCleaner {

  private PackageManager packageManager;
  /**
   * Guards init so the path and managers are set once; later calls only replace the stored
   * context.
   */
  private boolean initialized = false;
  private final String emptyValue = "";
  private ConfigPreferences storage;
  private Context context;
  /**
   * Ends with a slash, so a package name followed by /cache or /files can be appended directly.
   */
  private String dataRootPath;

  private AndroidDataCleanManager() {
  }

  private static final class SingletonHolder {

    private static final AndroidDataCleanManager instance = new AndroidDataCleanManager();
  }

  public static AndroidDataCleanManager getInstance() {
    return SingletonHolder.instance;
  }

  @Override
  public void init(Context context) {
    // Runs on every call, before the guard, so the stored context is the application context of
    // the latest caller.
    this.context = context.getApplicationContext();
    if (!initialized) {
      dataRootPath = Environment.getExternalStorageDirectory().getAbsolutePath()
          + "/android/data/";
      /*
       * Caches may be stored in the directory <code>"/android/data/
       * com.packagename/cache/"</code>
       */
      packageManager = this.context.getPackageManager();
      ConfigPreferences.getInstance().setContext(this.context);
      storage = ConfigPreferences.getInstance();
      initialized = true;
    }
  }

  @Override
  public void scan(final AndroidDataCleanCallback callback,
      final GarbageScanListener listener) {
    // An exception thrown while scanning reaches only the error consumer below, which logs it, and
    // the callback is then not called.
    Single.fromCallable(new Callable<GarbageGroup>() {
      @Override
      public GarbageGroup call() throws Exception {
        LogUtils2.logDebug("AndroidDataCleanManger", "scanAndroidDataNew");
        GarbageGroup result = new GarbageGroup();
        ArrayList<GarbageBean> tmp = queryAndroidData(listener);
        if (tmp == null) {
          return result;
        }
        LogUtils2.logDebug("AndroidDataCleanManger", "scanAndroidDataNew tmp:" + tmp.size());

        result.setItems(tmp);
        result.setTitle("缓存垃圾");
        result.setType(2);
        // Sum of the item sizes; e.g. items of 2,000 and 3,500 bytes give a total of 5,500.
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

  @Override
  public ArrayList<GarbageBean> queryCleanItems() {
    // Blocks the calling thread while it checks every package's folders; MainActivity calls it
    // from a thread of its own.
    return queryAndroidData(null);
  }

  /**
   * Returns a new empty list on each call, so queryAndroidData builds one per package and only the
   * emptyValue test in isExcluded can exclude a package.
   */
  public ArrayList<String> getExcludedPackages() {
    return new ArrayList<String>();
  }

  /**
   * 排除app搜索不相关的app。
   */
  private boolean isExcluded(ArrayList<String> excludes, String pkg) {
    // A null name counts as not excluded.
    if (pkg == null) {
      return false;
    }
    if (emptyValue.equalsIgnoreCase(pkg)) {
      return true;
    }
    boolean res = false;
    // Matching ignores case, and null entries in the list are skipped.
    for (String p : excludes) {
      if (p != null && p.equalsIgnoreCase(pkg)) {
        res = true;
        break;
      }
    }
    return res;
  }

  private ArrayList<GarbageBean> queryAndroidData(GarbageScanListener listener) {
    LogUtils2.logDebug("AndroidDataCleanManger", "queryAndroidData");
    ArrayList<GarbageBean> result = new ArrayList<GarbageBean>();
    if (packageManager == null) {
      LogUtils2.logDebug("AndroidDataCleanManger", "queryAndroidData, pm is null");
      return result;
    }
    // Flag 0 asks for basic package information only.
    List<PackageInfo> packInfos = packageManager.getInstalledPackages(0);
    if (packInfos == null) {
      return result;
    }

    long tmpSize = 0;
    for (PackageInfo item : packInfos) {
      try {
        if (isExcluded(getExcludedPackages(), item.packageName)) {
          continue;
        }
        // e.g. package com.example.app gives the root followed by com.example.app/cache and
        // com.example.app/files; each folder is checked on its own and may yield one item.
        File cacheDir = new File(dataRootPath + item.packageName + "/cache");
        File filesDir = new File(dataRootPath + item.packageName + "/files");
        if (cacheDir.exists()) {

          CleanSummary summary = DirectoryScanner.scan(cacheDir);
          // An item is made only when DirectoryScanner reports at least one entry and a positive
          // byte total for the folder.
          if (summary.getCount() > 0 && summary.getSize() > 0) {

            GarbageBean gb = new GarbageBean();
            gb.setPackageName(item.packageName);
            gb.setPath(cacheDir.getAbsolutePath());
            gb.setSize(summary.getSize());
            tmpSize += summary.getSize();
            // Both folders get type 2, code 1004 and the same name, so the two items of one
            // package differ only in path and size.
            gb.setType(2);
            gb.setCode(1004);
            gb.setName("缓存文件");
            result.add(gb);
          }
        }
        if (filesDir.exists()) {
          CleanSummary summary = DirectoryScanner.scan(filesDir);
          if (summary.getCount() > 0 && summary.getSize() > 0) {
            GarbageBean gb1 = new GarbageBean();
            gb1.setPackageName(item.packageName);
            gb1.setPath(filesDir.getAbsolutePath());
            gb1.setSize(summary.getSize());
            tmpSize += summary.getSize();
            gb1.setType(2);
            gb1.setName("缓存文件");
            gb1.setCode(1004);
            result.add(gb1);
          }
        }
        // 1024*1024
        if (tmpSize >= 1048576 && listener != null) {
          listener.onScanProgress(tmpSize);
          tmpSize = 0;
        }

      } catch (Exception | Error e) {
        e.printStackTrace();
      }
    }
    for (GarbageBean garbageBean : result) {
      LogUtils2.logDebug("AndroidDataCleanManger", "queryAndroidData12 :" + garbageBean.toString());
    }
    return result;
  }

}
