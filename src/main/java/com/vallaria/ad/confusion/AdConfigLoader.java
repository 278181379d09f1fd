/*
 * Supplies, per ad position id, the list of ad source configurations and hands it to an IAdSource
 * listener through success or fail. Each load checks an in-memory map first, then optionally a
 * JSON copy kept in the "AdConfigList" preferences, and finally runs an Rx query on the
 * AdConfigListBean table on the io scheduler. Database rows are reduced to one entry per ad source
 * id, stored in the map and, for local-config loads, serialized back to preferences. The static
 * appContext used by the preference steps is set only by the two factory methods, so one of them
 * should run before such loads.
 */
package com.vallaria.ad.confusion;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.google.gson.reflect.TypeToken;
import com.vallaria.ad.bean.AdConfigListBean;
import com.vallaria.ad.gen.AdConfigListBeanDao;
import com.vallaria.ad.gen.DaoSession;
import com.vallaria.ad.main.IAdFactory;
import com.vallaria.ad.main.IAdSource;
import com.vallaria.ad.utils.GreenDaoManager;
import com.vallaria.ad.utils.SPUtils;
import com.vallaria.ad.utils.TimeUtils;
import com.vallaria.yoyoplat.util.GsonUtil;
import com.vallaria.yoyoplat.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class AdConfigLoader {

    /**
     * Maps a position id to the deduplicated list from the last successful database load. Access
     * is synchronized on the map because the persisted variant writes it on the main thread and
     * the io variant on an io thread. Entries are only added or replaced, so once a position is
     * filled every call with a listener is answered from here. The stored list is the same
     * instance handed to listener.success, so a listener that edits it edits the cache.
     */
    private static HashMap<Integer, List<AdConfigListBean>> configCache = new HashMap<>();
    /**
     * Both load methods use this for preference reads and writes. If the given context has no
     * application context, the context itself is kept. It stays null until a factory method runs.
     */
    private static Context appContext;

    /**
     * Records the application context for later config loads, but builds the AdFactory from the
     * context exactly as passed.
     */
    public static IAdFactory createFactory(Context context) {
        if (context != null && context.getApplicationContext() != null) {
            appContext = context.getApplicationContext();
        } else {
            appContext = context;
        }
        return new AdFactory(context);
    }

    public static IAdFactory createFactoryWithAdNative(Context context, TTAdNative adNative) {
        if (context != null && context.getApplicationContext() != null) {
            appContext = context.getApplicationContext();
        } else {
            appContext = context;
        }
        return new AdFactory(context, adNative);
    }

    /**
     * Passing isLocalConfig as false skips both reading and writing the JSON copy.
     */
    public static void loadAdConfig(int adPositionId, IAdSource listener) {
        loadAdConfigPersisted(adPositionId, listener, false);
    }

    /**
     * Database results are delivered on the Android main thread. Cache and preference hits call
     * the listener synchronously on the calling thread.
     */
    public static void loadAdConfigPersisted(final int adPositionId, final IAdSource listener, final boolean isLocalConfig) {
        List<AdConfigListBean> cachedList;
        synchronized (configCache) {
            cachedList = configCache.get(adPositionId);
        }
        if (listener != null && cachedList != null && cachedList.size() > 0) {
            listener.success(cachedList);
            LogUtil.logError("getAdType use local config position = " + adPositionId);
            return;
        }
        if (listener != null && isLocalConfig) {
            // The key is "ad_id_" plus the position, for example "ad_id_12" for position 12. The
            // empty default means no copy was saved, and a copy that fails to parse or is empty
            // falls through to the database.
            String result = (String) SPUtils.get(appContext, "ad_id_" + adPositionId, "", "AdConfigList");
            if (!TextUtils.isEmpty(result)) {
                List<AdConfigListBean> configListBeans = (List<AdConfigListBean>) GsonUtil.fromJson(result, new TypeToken<List<AdConfigListBean>>() {
                }.getType());
                if (configListBeans != null && configListBeans.size() > 0) {
                    listener.success(configListBeans);
                    LogUtil.logError("getAdType use sp config position = " + adPositionId);
                    //在后台从数据库刷新缓存的配置
                    loadAdConfigByIo(adPositionId, null, isLocalConfig);
                    // The refresh call just before this return passes a null listener.
                    // loadAdConfigByIo therefore skips its cache and preference checks, queries
                    // the table, and rewrites configCache and the preference copy without calling
                    // back.
                    return;
                }
            }
        }

        // Without a session the listener gets fail with zero codes and an empty first message, and
        // nothing is cached.
        DaoSession mDaoSession = GreenDaoManager.getInstance().getDaoSession();
        if (mDaoSession == null) {
            LogUtil.logError("getAdType mDaoSession is null");
            if (listener != null) {
                listener.fail(0, 0, "", "mDaoSession is null");
            }
            return;
        }
        mDaoSession.getAdConfigListBeanDao().queryBuilder().where(AdConfigListBeanDao.Properties.AdPositionConfigId.eq(adPositionId)).rx()
                .list()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<AdConfigListBean>>() {
                    @Override
                    public void call(List<AdConfigListBean> adConfigListBeans) {
                        // An empty result is reported as a failure and leaves the cache untouched,
                        // so the next call queries again.
                        if (adConfigListBeans.size() < 1) {
                            LogUtil.logError("getAdType adConfigListBeans size is 0, position = " + adPositionId);
                            if (listener != null) {
                                listener.fail(0, 0, "", "adConfigListBeans size is 0");
                            }
                            return;
                        }
                        // Deduplication, caching and persistence all sit inside this check. A call
                        // with a null listener therefore runs the query and then discards the
                        // rows.
                        if (listener != null) {
                            int date = TimeUtils.getDate();
                            SparseArray<AdConfigListBean> sparseArray = new SparseArray<>();
                            // Keeps one bean per ad source id. The first row for a source is
                            // always kept; its weight is set to 0 when the date lies outside
                            // startTime..endTime inclusive. A later row replaces it only when the
                            // date is strictly inside its own bounds, so the last such row wins.
                            // Example: for source 7, rows A (10..20) and B (5..30) at date 25 give
                            // A stored with weight 0, then B replacing it. At date 30, B would not
                            // replace A.
                            for (AdConfigListBean listBean : adConfigListBeans) {
                                //每个广告源只保留一条：首条不在有效期内则权重置0，后续条目在有效期内则覆盖
                                if (null == sparseArray.get(listBean.getAdSourceId())) {
                                    if (date < listBean.getStartTime() || date > listBean.getEndTime()) {
                                        listBean.setWeight(0);
                                    }
                                    sparseArray.put(listBean.getAdSourceId(), listBean);
                                } else {
                                    if (date > listBean.getStartTime() && date < listBean.getEndTime()) {
                                        sparseArray.put(listBean.getAdSourceId(), listBean);
                                    }
                                }
                            }
                            // SparseArray keeps its keys sorted, so the list comes out in
                            // ascending ad source id order rather than database order.
                            List<AdConfigListBean> list = new ArrayList<>(sparseArray.size());
                            for (int i = 0; i < sparseArray.size(); i++) {
                                list.add(sparseArray.valueAt(i));
                            }
                            // This is a separate list holding the same beans, filled before the
                            // listener runs. Adding or removing elements in the delivered list
                            // therefore does not change what is serialized, but changes to the
                            // beans themselves still do.
                            List<AdConfigListBean> cacheAdConfigListBeans = new ArrayList<>();
                            if (isLocalConfig && appContext != null) {
                                cacheAdConfigListBeans.addAll(list);
                            }
                            listener.success(list);

                            LogUtil.logError("getAdType success ");
                            //广告位下的广告源数据做缓存
                            synchronized (configCache) {
                                // The list is cached only after the listener returns. A load for
                                // this position started from inside success still misses the map.
                                configCache.put(adPositionId, list);
                            }
                            if (isLocalConfig && appContext != null) {
                                String adDataStr = GsonUtil.toJson(cacheAdConfigListBeans);
                                SPUtils.put(appContext, "ad_id_" + adPositionId, adDataStr, "AdConfigList");
                                cacheAdConfigListBeans.clear();
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtil.logError("getAdType Throwable " + throwable);
                        if (listener != null) {
                            listener.fail(0, 0, "", throwable.getMessage());
                        }
                    }
                });
    }

    /**
     * Uses the same lookup order as loadAdConfigPersisted, but database results are observed on
     * the io scheduler, so the listener is called off the main thread. Rows are deduplicated,
     * cached and persisted even with a null listener, which is what lets this method serve as the
     * background refresh.
     */
    public static void loadAdConfigByIo(final int adPositionId, final IAdSource listener, final boolean isLocalConfig) {
        List<AdConfigListBean> cachedList;
        synchronized (configCache) {
            cachedList = configCache.get(adPositionId);
        }
        if (listener != null && cachedList != null && cachedList.size() > 0) {
            listener.success(cachedList);
            return;
        }
        // A preference hit returns here without scheduling a refresh, unlike the persisted
        // variant.
        if (listener != null && isLocalConfig) {
            String result = (String) SPUtils.get(appContext, "ad_id_" + adPositionId, "", "AdConfigList");
            if (!TextUtils.isEmpty(result)) {
                List<AdConfigListBean> configListBeans = (List<AdConfigListBean>) GsonUtil.fromJson(result, new TypeToken<List<AdConfigListBean>>() {
                }.getType());
                if (configListBeans != null && configListBeans.size() > 0) {
                    listener.success(configListBeans);
                    return;
                }
            }
        }

        DaoSession mDaoSession = GreenDaoManager.getInstance().getDaoSession();
        if (mDaoSession == null) {
            LogUtil.logError("getAdTypeByIo mDaoSession is null");
            if (listener != null) {
                listener.fail(0, 0, "", "mDaoSession is null");
            }
            return;
        }
        mDaoSession.getAdConfigListBeanDao().queryBuilder().where(AdConfigListBeanDao.Properties.AdPositionConfigId.eq(adPositionId)).rx()
                .list()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.schedulers.Schedulers.io())
                .subscribe(new Action1<List<AdConfigListBean>>() {
                    @Override
                    public void call(List<AdConfigListBean> adConfigListBeans) {
                        // Empty results fail with the message "AD_EMPTY" and leave the cache and
                        // preferences unchanged.
                        if (adConfigListBeans.size() < 1) {
                            LogUtil.logError("getAdTypeByIo adConfigListBeans size is 0");
                            if (listener != null) {
                                listener.fail(0, 0, "", "AD_EMPTY");
                            }
                            return;
                        }

                        // Applies the same per-source rule as the persisted variant: the first row
                        // is kept, with weight 0 when out of range, and later rows replace it only
                        // when strictly in range.
                        int date = TimeUtils.getDate();
                        SparseArray<AdConfigListBean> sparseArray = new SparseArray<>();
                        for (AdConfigListBean listBean : adConfigListBeans) {
                            //每个广告源只保留一条：首条不在有效期内则权重置0，后续条目在有效期内则覆盖
                            if (null == sparseArray.get(listBean.getAdSourceId())) {
                                if (date < listBean.getStartTime() || date > listBean.getEndTime()) {
                                    listBean.setWeight(0);
                                }
                                sparseArray.put(listBean.getAdSourceId(), listBean);
                            } else {
                                if (date > listBean.getStartTime() && date < listBean.getEndTime()) {
                                    sparseArray.put(listBean.getAdSourceId(), listBean);
                                }
                            }
                        }
                        List<AdConfigListBean> list = new ArrayList<>(sparseArray.size());
                        for (int i = 0; i < sparseArray.size(); i++) {
                            list.add(sparseArray.valueAt(i));
                        }
                        List<AdConfigListBean> cacheAdConfigListBeans = new ArrayList<>();
                        if (isLocalConfig && appContext != null) {
                            cacheAdConfigListBeans.addAll(list);
                        }
                        LogUtil.logError("getAdTypeByIo success ");
                        // The listener is optional here; the cache and preference updates below
                        // run either way.
                        if (listener != null) {
                            listener.success(list);
                        }
                        //广告位下的广告源数据做缓存
                        synchronized (configCache) {
                            configCache.put(adPositionId, list);
                        }
                        if (isLocalConfig && appContext != null) {
                            String adDataStr = GsonUtil.toJson(cacheAdConfigListBeans);
                            SPUtils.put(appContext, "ad_id_" + adPositionId, adDataStr, "AdConfigList");
                            cacheAdConfigListBeans.clear();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtil.logError("getAdTypeByIo Throwable " + throwable);
                        if (listener != null) {
                            listener.fail(0, 0, "", throwable.getMessage());
                        }
                    }
                });
    }
}
