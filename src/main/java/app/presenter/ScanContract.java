/*
 * Declares two callback interfaces for scan screens. CacheStore takes per-job state updates, each
 * keyed by a name, a package or a key/value pair. ListView2 is a list screen that shows paths,
 * loading, empty and error states, and it is handed a CacheStore through bindStore.
 */
package app.presenter;

import android.content.Context;

import com.dalrevex.clearmaster.utils.garbage.GarbageGroup;

import java.util.List;

public interface ScanContract {


    /**
     * Where the presenter reports each job's state ("start", "part_complete", "complete"). The
     * scan, clean-progress and junk-clean states share one shape: state, size and result list.
     */
    interface CacheStore {
        void setRedundancyState(String resName);

        void setMemoryCleanState(String key, String value);

        void setCleanState(String key, String value);

        void setApkState(String pkgName);

        void updateProgress(long timestamp);

        void setShortVideoState(String pkgName);

        void finishScan();

        void setPartialResult(String pkgName, GarbageGroup group);

        void setPhotoState(String pkgName);

        void setLargeFileState(String pkgName);

        /**
         * The items are typed as List<Object>, so receivers must cast each element.
         */
        void setScanState(String pkgName, long timestamp, List<Object> items);

        void setCleanProgressState(String pkgName, long timestamp, List<Object> items);

        void setJunkCleanState(String pkgName, long timestamp, List<Object> items);

        void setPhotoCacheState(String pkgName);
    }

    interface ListView2 {
        void showPaths(int id, List<String> paths);

        /**
         * Same as showPaths but with a size passed along.
         */
        void showPathsWithSize(int id, List<String> paths, long size);

        void showLoading();

        void hideLoading();

        void clearItems();

        void removeItem(int position);

        void setCount(int id);

        void updateCleanerView(Context context, boolean isDeep);

        /**
         * Gives the list screen the store that the scan states are written to.
         */
        void bindStore(CacheStore store);

        void showError();

        void onRefreshDone();

        void onDataChanged();

        void showEmptyView();

        void hideEmptyView();
    }


}
