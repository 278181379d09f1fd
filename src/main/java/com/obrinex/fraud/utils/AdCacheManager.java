/*
 * Keeps loaded ad lists in memory for up to 15 minutes. Each list is keyed either by an ad
 * configuration (ad id, origin id and origin ad type joined with underscores) or by a numeric
 * position. Entries live in two parallel maps, and all map access happens under one lock: one map
 * holds the list and the other the time it was saved. The take methods remove an entry when they
 * return it, while the getAd and getFreshAd methods leave a live entry in place; both kinds drop
 * an entry once it has expired or its first ad fails isValid. Saving by position can also queue a
 * report for 5 seconds later, which takeAd(int) cancels.
 */
package com.obrinex.fraud.utils;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import dramerix.event.AdCacheEvent;

import com.obrinex.fraud.LogHelper;
import com.obrinex.fraud.bean.AdConfigBean;
import com.obrinex.fraud.report.EventReporter;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.ad.utils.SafeHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Passed as the callback to the handler field; handleMessage acts on the timeout message.
 */
public class AdCacheManager implements Handler.Callback {

    private static final String logTag = "AdCacheManager";

    /**
     * Holder idiom: the instance is created when getInstance first touches this class, and JVM
     * class initialisation runs that creation once even with concurrent callers.
     */
    private static class InstanceHolder {
        private static final AdCacheManager INSTANCE = new AdCacheManager();
    }

    public static AdCacheManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Cached ad lists by key. A position key is the bare number and has no underscore, so it
     * cannot clash with a configuration key.
     */
    private final Map<String, List<YoYoAd>> adCache = new HashMap<>();

    /**
     * Save time in epoch ms for each key in adCache; every put and remove touches both maps
     * together, so a key is in both or in neither.
     */
    private final Map<String, Long> adCacheTimes = new HashMap<>();

    /**
     * 15 minutes = 900,000 ms, the age limit for both take methods and both getFreshAd methods.
     */
    private final long cacheTimeoutMs = 1000 * 60 * 15;

    private final Object locker = new Object();

    /**
     * Stores under the configuration key, replacing any list saved earlier under it and restarting
     * its 15-minute window; a null config or list stores nothing.
     */
    public void saveAd(AdConfigBean adConfigBean, List<YoYoAd> yoYoAdList) {
        if (adConfigBean == null || yoYoAdList == null) {
            return;
        }
        String key = adConfigBean.getAdId() + "_" + adConfigBean.getOriginId() + "_" + adConfigBean.getOriginAdType();
        LogHelper.Logger.d(logTag, "saveAd key = " + key);
        synchronized (locker) {
            adCache.put(key, yoYoAdList);
            adCacheTimes.put(key, System.currentTimeMillis());
        }
    }

    /**
     * One-shot lookup: takeAd removes the entry, so a second call for the same config returns
     * null.
     */
    public List<YoYoAd> getAd(AdConfigBean adConfigBean) {
        if (adConfigBean != null) {
            String key = adConfigBean.getAdId() + "_" + adConfigBean.getOriginId() + "_" + adConfigBean.getOriginAdType();
            return takeAd(key);
        }
        return null;
    }

    /**
     * Returns the list for key and removes it, or null if the key is empty, unknown, expired or
     * its first ad is invalid. Example: an entry saved 16 minutes ago gives 960,000 >= 900,000 and
     * is dropped. Only the first element is checked, so an empty list is returned as is.
     */
    public List<YoYoAd> takeAd(String key) {
        LogHelper.Logger.i(logTag, "removeAdCache key = " + key);
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        Long savedTime;
        synchronized (locker) {
            savedTime = adCacheTimes.get(key);
        }
        if (savedTime == null) {
            return null;
        }

        // Math.abs counts a save time that lies ahead of the clock as elapsed time too; an age
        // equal to the limit already counts as expired.
        boolean cacheTimeout = Math.abs(System.currentTimeMillis() - savedTime) >= cacheTimeoutMs;

        if (cacheTimeout) {
            synchronized (locker) {
                adCacheTimes.remove(key);
                adCache.remove(key);
            }
            return null;
        } else {
            List<YoYoAd> yoAds;
            synchronized (locker) {
                adCacheTimes.remove(key);
                yoAds = adCache.remove(key);
            }

            boolean invalidAd = false;
            if (yoAds != null && yoAds.size() > 0) {
                YoYoAd yoYoAd = yoAds.get(0);
                if (yoYoAd == null || !yoYoAd.isValid()) {
                    invalidAd = true;
                }
            }

            if (invalidAd) {
                synchronized (locker) {
                    adCacheTimes.remove(key);
                    adCache.remove(key);
                }
                return null;
            } else {
                return yoAds;
            }
        }
    }

    /**
     * Non-consuming lookup with the standard 15-minute limit.
     */
    public List<YoYoAd> getFreshAd(AdConfigBean adConfigBean) {
        return getAd(adConfigBean, cacheTimeoutMs);
    }

    /**
     * Like getFreshAd, but the caller picks the age limit in ms. The limit only decides the
     * result; the stored save time is not changed.
     */
    public List<YoYoAd> getAd(AdConfigBean adConfigBean, long timeout) {
        if (adConfigBean != null) {
            String key = adConfigBean.getAdId() + "_" + adConfigBean.getOriginId() + "_" + adConfigBean.getOriginAdType();
            LogHelper.Logger.d(logTag, "getAdCache key = " + key);
            return getAdByKey(key, timeout);
        }
        return null;
    }

    /**
     * Peeks without removing: a live, valid list stays cached, and the same list object is
     * returned on every call. Expired entries, and entries whose first ad is null or not valid,
     * are evicted and give null.
     */
    public List<YoYoAd> getAdByKey(String key, long timeout) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        Long savedTime;
        synchronized (locker) {
            savedTime = adCacheTimes.get(key);
        }
        if (savedTime == null) {
            return null;
        }

        boolean cacheTimeout = Math.abs(System.currentTimeMillis() - savedTime) >= timeout;

        if (cacheTimeout) {
            LogHelper.Logger.d(logTag, "showNoticeIfNeed 广告缓存超时 key = " + key);
            synchronized (locker) {
                adCacheTimes.remove(key);
                adCache.remove(key);
            }
            return null;
        } else {
            List<YoYoAd> yoAds;
            synchronized (locker) {
                yoAds = adCache.get(key);
            }

            boolean invalidAd = false;
            if (yoAds != null && yoAds.size() > 0) {
                YoYoAd yoYoAd = yoAds.get(0);
                if (yoYoAd == null || !yoYoAd.isValid()) {
                    invalidAd = true;
                    LogHelper.Logger.d(logTag, "showNoticeIfNeed 广告无效 key = " + key + ", yoYoAd = " + yoYoAd);
                }
            }

            if (invalidAd) {
                synchronized (locker) {
                    adCacheTimes.remove(key);
                    adCache.remove(key);
                }
                return null;
            } else {
                return yoAds;
            }
        }
    }

    /**
     * Receives this manager as its callback.
     */
    private final SafeHandler handler = new SafeHandler(this);

    /**
     * Message code that marks the 5-second timeout; handleMessage and removeMessages both match on
     * it.
     */
    private final int timeoutMessageWhat = 10086;

    /**
     * On the timeout message, reports an event whose adid is the position taken from arg1.
     * Returning false leaves the message unclaimed, so the handler's own handleMessage still runs.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == timeoutMessageWhat) {
            int posId = msg.arg1;
            EventReporter.report("mz_report_desk_notification_ad_not_use_in_5s",  new HashMap<String, String>(){{
                    put("adid", posId + "");
                }});
        }
        return false;
    }

    /**
     * Saves by position and always schedules the timeout report.
     */
    public void saveAd(int posId, List<YoYoAd> yoYoAdList) {
        saveAdForPosition(posId, yoYoAdList, true);
    }

    /**
     * Stores by position, replacing an earlier list and restarting its window. With
     * sendTimeoutMessage, a report for posId is queued for 5000 ms later and an AdCacheEvent with
     * state 1 is posted on the default EventBus. Saving the same position twice queues two
     * reports, and takeAd(int) removes all of them.
     */
    public void saveAdForPosition(int posId, List<YoYoAd> yoYoAdList, boolean sendTimeoutMessage) {
        if (yoYoAdList == null) {
            return;
        }
        String key = posId + "";
        synchronized (locker) {
            adCache.put(key, yoYoAdList);
            adCacheTimes.put(key, System.currentTimeMillis());
            if (sendTimeoutMessage) {
                Message message = handler.obtainMessage();
                message.what = timeoutMessageWhat;
                message.arg1 = posId;
                // The interned key is the message obj, so takeAd(int) can pass the same string
                // instance back to removeMessages.
                message.obj = key.intern();
                handler.sendMessageDelayed(message, 5000);
                EventBus.getDefault().post(new AdCacheEvent().setPosId(posId).setState(1));
            }
        }
    }

    /**
     * Consuming lookup by position with the 15-minute limit; on a live entry it also cancels the
     * pending 5-second report. The expired branch has nothing to cancel, because an entry over 15
     * minutes old had its 5-second report sent long before.
     */
    public List<YoYoAd> takeAd(int posId) {
        String key = posId + "";
        Long savedTime;
        synchronized (locker) {
            savedTime = adCacheTimes.get(key);
        }
        if (savedTime == null) {
            return null;
        }

        boolean cacheTimeout = Math.abs(System.currentTimeMillis() - savedTime) >= cacheTimeoutMs;

        if (cacheTimeout) {
            synchronized (locker) {
                adCacheTimes.remove(key);
                adCache.remove(key);
            }
            return null;
        } else {
            List<YoYoAd> yoAds;
            synchronized (locker) {
                adCacheTimes.remove(key);
                yoAds = adCache.remove(key);
                // removeMessages with the interned key cancels only this posId's pending
                // reports. getAd by position cancels nothing.
                if (handler != null) {
                    handler.removeMessages(timeoutMessageWhat, key.intern());
                }
            }

            boolean invalidAd = false;
            if (yoAds != null && yoAds.size() > 0) {
                YoYoAd yoYoAd = yoAds.get(0);
                if (yoYoAd == null || !yoYoAd.isValid()) {
                    invalidAd = true;
                }
            }

            if (invalidAd) {
                synchronized (locker) {
                    adCacheTimes.remove(key);
                    adCache.remove(key);
                }
                return null;
            } else {
                return yoAds;
            }
        }
    }

    /**
     * Peek by position with the 15-minute limit.
     */
    public List<YoYoAd> getFreshAd(int posId) {
        return getAd(posId, cacheTimeoutMs);
    }

    /**
     * Position version of getAdByKey: it peeks without removing and leaves any pending report in
     * the queue, so that report still fires unless takeAd(int) runs.
     */
    public List<YoYoAd> getAd(int posId, long timeout) {
        String key = posId + "";
        Long savedTime;
        synchronized (locker) {
            savedTime = adCacheTimes.get(key);
        }
        if (savedTime == null) {
            return null;
        }

        boolean cacheTimeout = Math.abs(System.currentTimeMillis() - savedTime) >= timeout;

        if (cacheTimeout) {
            synchronized (locker) {
                adCacheTimes.remove(key);
                adCache.remove(key);
            }
            return null;
        } else {
            List<YoYoAd> yoAds;
            synchronized (locker) {
                yoAds = adCache.get(key);
            }

            boolean invalidAd = false;
            if (yoAds != null && yoAds.size() > 0) {
                YoYoAd yoYoAd = yoAds.get(0);
                if (yoYoAd == null || !yoYoAd.isValid()) {
                    invalidAd = true;
                }
            }

            if (invalidAd) {
                synchronized (locker) {
                    adCacheTimes.remove(key);
                    adCache.remove(key);
                }
                return null;
            } else {
                return yoAds;
            }
        }
    }

}
