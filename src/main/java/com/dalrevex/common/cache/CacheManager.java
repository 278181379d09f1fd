/*
 * Keeps one process-wide list of scan results and answers queries over it. A caller stores groups
 * with setItems, then asks for matching garbage beans or file paths, chosen by each group's type
 * code and, for type 2 groups, by each child's garbage type. Each filter skips nulls and
 * non-GarbageGroup entries and wraps every entry in its own try, so a failure inside one group
 * prints a stack trace and moves on to the next entry.
 */
package com.dalrevex.common.cache;

import com.dalrevex.clearmaster.utils.LogUtils2;
import com.dalrevex.clearmaster.utils.garbage.GarbageBean;
import com.dalrevex.clearmaster.utils.garbage.GarbageGroup;

import java.util.ArrayList;
import java.util.List;

public class CacheManager {
    private static final String TAG = "CacheManager";
    /**
     * Owned by this instance: setItems copies the caller's elements in, so later changes to the
     * caller's list are not seen here.
     */
    private final List<Object> items = new ArrayList<>();

    private CacheManager() {
    }

    /**
     * The JVM initializes the holder class once, on the first call, so every caller gets the same
     * instance without any locking here.
     */
    public static CacheManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Replaces the whole contents; a null argument makes addAll throw NullPointerException after
     * the old contents are already cleared.
     */
    public synchronized void setItems(List<Object> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    public synchronized void clear() {
        items.clear();
    }

    public int size() {
        return items.size();
    }

    /**
     * Collects children of type 2 groups whose garbage type is 1003, in list order, adding each
     * bean reference itself to the result.
     */
    public synchronized ArrayList<GarbageBean> getCleanCaches(List<String> skipList) {
        ArrayList<GarbageBean> beans = new ArrayList<>();
        for (Object item : items) {
            if (item == null) {
                continue;
            }
            try {
                if (item instanceof GarbageGroup) {
                    GarbageGroup group = (GarbageGroup) item;
                    if (group.getType() == 2) {
                        ArrayList<GarbageBean> childArray = group.getChildren();
                        if (childArray == null) {
                            continue;
                        }
                        for (GarbageBean bean : childArray) {
                            if (bean != null) {
                                int type = bean.getGarbageType();
                                if (type == 1003) {
                                    beans.add(bean);
                                }
                            }
                        }
                    }
                }
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
        }
        LogUtils2.logDebug(TAG, "getCleanCache:" + beans.size());
        return beans;
    }


    public synchronized ArrayList<String> getFileCaches(List<String> skipList) {
        ArrayList<String> beans = new ArrayList<>();
        for (Object item : items) {
            if (item == null) {
                continue;
            }
            try {
                if (item instanceof GarbageGroup) {
                    GarbageGroup group = (GarbageGroup) item;
                    ArrayList<GarbageBean> childArray = group.getChildren();
                    if (childArray != null) {
                        for (GarbageBean bean : childArray) {
                            // Beans of size zero or less and paths found in skipList are dropped
                            // before any type check; a null skipList throws here, and the catch
                            // then skips the rest of that group.
                            if (bean != null && bean.getSize() > 0 && !skipList.contains(bean.getPath())) {
                                int type = group.getType();
                                // Groups of type 3, 4 and 5 contribute every remaining child path;
                                // type 2 groups contribute only children whose own garbage type is
                                // 1002, 1004 or 1006 to 1009, and other group types contribute
                                // nothing. For example, a type 2 group holding children of types
                                // 1003 and 1007 yields only the 1007 path.
                                if (type == 4
                                        || type == 5
                                        || type == 3) {
                                    beans.add(bean.getPath());
                                } else if (type == 2) {
                                    int childType = bean.getGarbageType();
                                    if (childType == 1004 || childType == 1002 ||
                                            childType == 1006 ||
                                            childType == 1007
                                            || childType == 1008 || childType == 1009) {
                                        beans.add(bean.getPath());
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
        }
        LogUtils2.logDebug(TAG, "getFileCache:" + beans.size());
        return beans;
    }

    /**
     * Sums getSize of every group except type 1 groups; for groups of type 1 (size 100) and type 2
     * (size 50) it returns 50, while calculateCacheSize returns 150. A null list gives 0.
     */
    public long calculateSize(List<Object> cacheList) {
        long size = 0;
        if (cacheList == null) {
            LogUtils2.logDebug(TAG, "calculateSize cacheList == null");
            return size;
        }
        for (Object item : cacheList) {
            if (item == null) {
                continue;
            }
            try {
                if (item instanceof GarbageGroup) {
                    GarbageGroup group = (GarbageGroup) item;
                    if (group.getType() == 1) {
                        continue;
                    }
                    size += group.getSize();
                }
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
        }
        LogUtils2.logDebug(TAG, "calculateSize:" + size);
        return size;
    }

    /**
     * Same walk as calculateSize but counts groups of every type; neither method reads the stored
     * items or takes the lock.
     */
    public long calculateCacheSize(List<Object> cacheList) {
        long size = 0;
        if (cacheList == null) {
            LogUtils2.logDebug(TAG, "calculateCacheSize cacheList == null");
            return size;
        }
        for (Object item : cacheList) {
            if (item == null) {
                continue;
            }
            try {
                if (item instanceof GarbageGroup) {
                    GarbageGroup group = (GarbageGroup) item;
                    size += group.getSize();
                }
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
        }
        LogUtils2.logDebug(TAG, "calculateCacheSize:" + size);
        return size;
    }

    private static final class InstanceHolder {
        private static final CacheManager INSTANCE = new CacheManager();
    }
}
