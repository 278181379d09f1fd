/*
 * Static entry points for the ad module. init sets up the database and the shared AdSdkManager2
 * state. getConfig and getConfigOnline fetch ad configuration through AdConfigPresenter,
 * getAdFactory picks a factory by the ready flag, and hasAdByPosition checks stored config. init
 * should run first, because the flag and the database session the others read are set there.
 */
package com.vallaria.ad.main;

import android.app.Application;
import android.content.Context;

import com.vallaria.ad.confusion.AdSdkManager;
import com.vallaria.ad.confusion.AdConfigLoader;
import com.vallaria.ad.confusion.AdSdkManager2;
import com.vallaria.ad.contract.AdContract;
import com.vallaria.ad.gen.AdConfigListBeanDao;
import com.vallaria.ad.gen.DaoSession;
import com.vallaria.ad.presenter.AdConfigPresenter;
import com.vallaria.ad.utils.GreenDaoManager;
import com.vallaria.yoyoplat.util.LogUtil;

import java.util.Set;

public class YoYoAdManager {


    public static void init(Application app, String deviceId, boolean touTiaoReady, Set<Integer> disabledIds,String channelCode) {
        // The database is initialised first so that stored config is reachable. The SDK manager
        // then gets its user id, channel and ready flag before initWithDisabledIds runs.
        GreenDaoManager.getInstance().init(app);
        AdSdkManager2.getInstance().setUserId(deviceId);
        AdSdkManager2.getInstance().setChannelCode(channelCode);
        AdSdkManager2.getInstance().setAdInitDone(touTiaoReady);
        AdSdkManager2.getInstance().initWithDisabledIds(app, disabledIds);
    }

    private static void checkPermissionIfNecessary(Context context) {
        // Asks for permissions only when the ready flag passed to init was true; any exception is
        // printed and swallowed.
        if (AdSdkManager2.getInstance().getTouTiaoReady()) {
            try {
                AdSdkManager.getAdManager().requestPermissionIfNecessary(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    public static  void getConfig(Context context, AdContract.View view){
        AdConfigPresenter presenter=new AdConfigPresenter(context,view);
        presenter.qryAdConfigList();
    }
    public static  void getConfigOnline(Context context, AdContract.View view){
        AdConfigPresenter presenter=new AdConfigPresenter(context,view);
        // Unlike getConfig, this marks the presenter to call back and requests config with 0L
        // instead of querying the stored list.
        presenter.isCallBackAd=true;
        presenter.requestAdConfig(0L);
    }

    public static IAdFactory getAdFactory(Context context) {
        IAdFactory factory = null;
        // When the ready flag is set, the factory is built around a freshly created ad native
        // object, and any Throwable there yields null. Otherwise a plain factory is created, and
        // callers must handle a null result from either branch.
        if (AdSdkManager2.getInstance().getTouTiaoReady()) {
            try {
                 factory = AdConfigLoader.createFactoryWithAdNative(context, AdSdkManager.createAdNative(context));
                 LogUtil.logError("SplashActivity","yoyo getAdFactory 1 ");
                 if (factory==null){
                     LogUtil.logError("SplashActivity","yoyo getAdFactory 1 null");
                 }
            } catch (Throwable e) {
                LogUtil.logError("SplashActivity","yoyo getAdFactory 1 err"+e);
                e.printStackTrace();
                factory = null;
            }
        }else{
            factory = AdConfigLoader.createFactory(context);
            LogUtil.logError("SplashActivity","yoyo getAdFactory 2 ");
            if (factory==null){
                LogUtil.logError("SplashActivity","yoyo getAdFactory 2 null");
            }
        }
        return factory;
    }

    public static boolean hasAdByPosition(Context context, int adPositionId) {
        DaoSession daoSession = GreenDaoManager.getInstance().getDaoSession();
        if (daoSession == null) {
            return false;
        }
        long count = daoSession.getAdConfigListBeanDao().queryBuilder()
                .where(AdConfigListBeanDao.Properties.AdPositionConfigId.eq(adPositionId))
                .count();
        // True only when at least one stored config row matches the position id and AdSdkManager2
        // reports some SDK ready; with no database session the result is false.
        return count > 0 && AdSdkManager2.getInstance().getAnyReady();
    }
}
