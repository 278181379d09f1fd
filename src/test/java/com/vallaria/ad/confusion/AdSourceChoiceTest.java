package com.vallaria.ad.confusion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.vallaria.ad.bean.AdConfigListBean;
import com.vallaria.ad.bean.AdSourceConfigListBean;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.gen.DaoSession;
import com.vallaria.ad.main.SplashAdapter;
import com.vallaria.ad.utils.AdQuotaManager;
import com.vallaria.ad.utils.GreenDaoManager;
import com.vallaria.yoyoplat.api.AppConfig;
import com.vallaria.yoyoplat.util.SpUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import testing.Closer;

/**
 * Which sources a request of the ad layer asks, and in what order: weights decide the order, sources
 * whose SDK is not set up or that are disabled are left out. Sources: 2 GDT, 3 Pangle, 14 Mintegral
 * (the app has no setup for it), 6 the app's own ad platform (its key is "appId_appKey").
 */
@RunWith(RobolectricTestRunner.class)
public class AdSourceChoiceTest {

    @Rule
    public final Closer closer = new Closer();
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AdQuotaManager.setAdQuotaConfigBean(null);
        // No quota: the counts another test left in the static go too.
        Field saved = AdQuotaManager.class.getDeclaredField("sAdQuotaSaveBean");
        saved.setAccessible(true);
        saved.set(null, null);
        // The app's own start (InitApp) loads the bundled ad config in the background; let it finish
        // before the database is set up for this test.
        waitFor(() -> AdConfigPrefs.getAdNum(app) > 0);
        Field session = GreenDaoManager.class.getDeclaredField("daoSession");
        session.setAccessible(true);
        session.set(GreenDaoManager.getInstance(), null);
        GreenDaoManager.getInstance().init(app);
        DaoSession dao = GreenDaoManager.getInstance().getDaoSession();
        dao.getAdSourceConfigListBeanDao().insertOrReplaceInTx(Arrays.asList(
                new AdSourceConfigListBean(null, 2, "gdt-app"), new AdSourceConfigListBean(null, 3, "pangle-app")));
        AdSdkManager2.getInstance().setAdInitDone(true);
        AdSdkManager2.getInstance().initWithDisabledIds(app, null);
    }

    private static AdConfigListBean config(long adId, int position, int sourceId, int weight) {
        return new AdConfigListBean(null, adId, "place-" + adId, position, sourceId, 1, weight, 20200101, 20991231);
    }

    private static List<Integer> sources(List<AdConfigListBean> configs) {
        List<Integer> ids = new ArrayList<>();
        for (AdConfigListBean bean : configs) {
            ids.add(bean.getAdSourceId());
        }
        return ids;
    }

    @Test
    public void weightsOrderTheSourcesAndUnreadySourcesAreLeftOut() {
        AdFactory factory = new AdFactory(app);
        for (int round = 0; round < 20; round++) {
            List<AdConfigListBean> drawn = new ArrayList<>();
            factory.sortAdConfigsByWeight(new ArrayList<>(Arrays.asList(
                    config(1, 1, 2, 0), config(2, 1, 14, 50), config(3, 1, 3, 10))), drawn, 3);
            // A weight of 0 is drawn only after every weighted source; Mintegral is never set up.
            assertEquals(Arrays.asList(3, 2), sources(drawn));
            assertEquals(2, drawn.get(1).getSort());
        }
    }

    @Test
    public void aDisabledSourceIsNotAskedForTheSplash() {
        DaoSession dao = GreenDaoManager.getInstance().getDaoSession();
        dao.getAdConfigListBeanDao().insertOrReplaceInTx(Arrays.asList(config(11, 7, 2, 50), config(12, 7, 3, 50)));
        Activity activity = closer.add(Robolectric.buildActivity(Activity.class).setup()).get();
        AdFactory factory = (AdFactory) AdConfigLoader.createFactoryWithAdNative(activity,
                AdSdkManager.createAdNative(activity));
        factory.setDisableAdSource(2);
        List<SdkInfo> failures = new ArrayList<>();
        factory.setAdSplashListener(new SplashAdapter() {
            @Override
            public void adFail(int requestCode, SdkInfo sdkInfo, String errorInfo) {
                failures.add(sdkInfo);
            }
        });

        factory.getSplash(activity, 7, 1, new FrameLayout(activity), new View(activity), 0.85, 3000, 0);
        for (int i = 0; i < 50 && failures.isEmpty(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }

        assertEquals(1, failures.size());
        assertEquals("TOU_TIAO", failures.get(0).getSource());
        assertEquals(1, failures.get(0).getRequestTimes());
    }

    @Test
    public void aPlatformKeyWithNothingAfterItsUnderscoreStillSetsThePlatformUp() {
        // The platform's address is stored already, so its set-up looks up none.
        SpUtil.init(app);
        SpUtil.saveRealIpAddress(app, "127.0.0.1", 3600);
        GreenDaoManager.getInstance().getDaoSession().getAdSourceConfigListBeanDao()
                .insertOrReplace(new AdSourceConfigListBean(null, 6, "1001_"));

        AdSdkManager2.getInstance().initWithDisabledIds(app, null);

        assertEquals("1001", AppConfig.appId);
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
