package com.vallaria.ad.utils;

import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts the layer's ad events per ad position: type 1 request, 3 show, 4 fail, 5 click, 6 skip,
 * 8 no config, 11 loaded, 14 timeout. adId is the config's ad id, or -1/-2/-3 for position-level
 * events.
 */
public class AnalysisUtils {
    private static final SparseArray<Map<String, Integer>> COUNTS = new SparseArray<>();

    public static synchronized void addStatistics(int position, long adId, int type) {
        Map<String, Integer> counts = COUNTS.get(position);
        if (counts == null) {
            counts = new HashMap<>();
            COUNTS.put(position, counts);
        }
        String key = adId + "_" + type;
        Integer count = counts.get(key);
        counts.put(key, count == null ? 1 : count + 1);
    }

}
