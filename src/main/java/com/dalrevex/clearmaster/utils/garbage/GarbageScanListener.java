package com.dalrevex.clearmaster.utils.garbage;

import java.util.List;

/**
 * Reports of a junk scan: progress in bytes found since the last report, each group as its part
 * finishes, and all groups at the end.
 */
public interface GarbageScanListener {
    void onScanAllComplete(List<Object> objects);

    void onScanProgress(long progress);

    void onScanCacheComplete(GarbageGroup group);

    /**
     * Residues of uninstalled apps.
     */
    void onScanRemainComplete(GarbageGroup group);

    void onScanADComplete(GarbageGroup group);

    void onScanApkFileComplete(GarbageGroup group);
}
