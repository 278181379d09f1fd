package com.dalrevex.clearmaster.utils.garbage;

import java.util.List;

/**
 * A scan listener that ignores every report, for scans whose caller only wants the result.
 */
public class GarbageMarker implements GarbageScanListener {
    @Override
    public void onScanAllComplete(List<Object> objects) {
    }

    @Override
    public void onScanProgress(long progress) {
    }

    @Override
    public void onScanCacheComplete(GarbageGroup group) {
    }

    @Override
    public void onScanRemainComplete(GarbageGroup group) {
    }

    @Override
    public void onScanADComplete(GarbageGroup group) {
    }

    @Override
    public void onScanApkFileComplete(GarbageGroup group) {
    }
}
