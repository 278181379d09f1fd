/*
 * Reads and writes ad-related settings through SPUtils: upload and config-request timestamps used
 * for throttling, the config time, timeout, probability, ad count, a config-present flag and the
 * media id. Only the upload time names its own preference file, "ad_config"; the rest use SPUtils
 * calls without a file name.
 */
package com.vallaria.ad.confusion;

import android.content.Context;

import com.vallaria.ad.utils.SPUtils;

public class AdConfigPrefs {

    /**
     * Starts at -1 so the first getMediaId reads preferences; saveMediaId keeps it in step with
     * the stored value.
     */
    private static Integer cachedMediaId = -1;

    /**
     * The upload is due when more than 60000 ms lie between now and the last recorded upload, in
     * either direction. With nothing recorded, the stored 0 makes it due at once.
     */
    public static boolean isUploadDue(Context context) {
        Long lastUploadTime = (Long) SPUtils.get(context, "upload", 0L, "ad_config");
        long now = System.currentTimeMillis();
        return Math.abs(now - lastUploadTime) > 60000;
    }

    public static void recordUploadTime(Context context) {
        SPUtils.put(context, "upload", System.currentTimeMillis(), "ad_config");
    }

    /**
     * Valid while within 86400000 ms (24 hours) of the last saved request time. With none saved,
     * the 0 default makes it invalid.
     */
    public static boolean isRequestConfigValid(Context context) {
        long adRequestConfigTime = getRequestConfigTime(context);
        //距离上次请求是否在一天以内
        long now = System.currentTimeMillis();
        return Math.abs(now - adRequestConfigTime) <= 86400000;
    }

    public static long getConfigTime(Context context) {
        return (long) SPUtils.get(context, "ad_config_time", 0L);
    }

    public static void saveRequestConfigTime(Context context) {
        SPUtils.put(context, "ad_request_config_time", System.currentTimeMillis());
    }

    public static long getRequestConfigTime(Context context) {
        return (long) SPUtils.get(context, "ad_request_config_time", 0L);
    }

    /**
     * A null configTime stores the current time instead.
     */
    public static void saveConfigTime(Context context, Long configTime) {
        if (configTime == null) {
            SPUtils.put(context, "ad_config_time", System.currentTimeMillis());
        } else {
            SPUtils.put(context, "ad_config_time", configTime);
        }
    }

    public static int getOvertime(Context context) {
        return (int) SPUtils.get(context, "overtime", 4000);
    }

    public static void saveOvertime(Context context, Integer overtime) {
        SPUtils.put(context, "overtime", overtime);
    }

    public static void saveProbability(Context context, Integer probability) {
        SPUtils.put(context, "probability", probability);
    }

    public static void saveHasAdConfig(Context context, boolean hasAdConfig) {
        SPUtils.put(context, "hasAdConfig", hasAdConfig);
    }

    public static int getAdNum(Context context) {
        return (int) SPUtils.get(context, "ad_num", 0);
    }

    public static void saveAdNum(Context context, int adNum) {
        SPUtils.put(context, "ad_num", adNum);
    }

    /**
     * Defaults to 1 when nothing is stored. A cached value that is null, zero or below forces
     * another read.
     */
    public static int getMediaId(Context context) {
        if (cachedMediaId == null || cachedMediaId <= 0) {
            cachedMediaId = (int) SPUtils.get(context, "mediaId", 1);
        }
        return cachedMediaId;
    }

    public static void saveMediaId(Context context, Integer mediaId) {
        cachedMediaId = mediaId;
        SPUtils.put(context, "mediaId", mediaId);
    }
}
