package app.presenter;

import android.content.Context;

import com.dalrevex.clearmaster.utils.garbage.GarbageGroup;

import java.util.List;

public interface ScanContract {


    /**
     * Store operations are keyed by package name. The save, update and add methods all take the
     * same package, timestamp and item list shape.
     */
    interface CacheStore {
        void getCachePath(String resName);

        void putValue(String key, String value);

        void setValue(String key, String value);

        void removePackage(String pkgName);

        void setTimestamp(long timestamp);

        void markCleaned(String pkgName);

        void requestAdPage();

        void scanPackage(String pkgName, GarbageGroup group);

        void deletePackage(String pkgName);

        void loadPackage(String pkgName);

        void saveEntries(String pkgName, long timestamp, List<Object> items);

        void updateEntries(String pkgName, long timestamp, List<Object> items);

        void addEntries(String pkgName, long timestamp, List<Object> items);

        void clearPackage(String pkgName);
    }

    /**
     * Display callbacks for the path list. showPaths and showPathsWithSize pair an id with its
     * paths, and bindStore hands the view its CacheStore.
     */
    interface ListView2 {
        void showPaths(int id, List<String> paths);

        void showPathsWithSize(int id, List<String> paths, long size);

        void showLoading();

        void hideLoading();

        void clearItems();

        void removeItem(int position);

        void setCount(int id);

        void updateCleanerView(Context context, boolean isDeep);

        void bindStore(CacheStore store);

        void showError();

        void onRefreshDone();

        void onDataChanged();

        void showEmptyView();

        void hideEmptyView();
    }


}
