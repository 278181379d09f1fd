package com.vallaria.ad.confusion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import com.vallaria.ad.bean.AdConfigListBean;
import com.vallaria.ad.contract.AdContract;
import com.vallaria.ad.main.IAdSource;
import com.vallaria.ad.presenter.AdConfigPresenter;
import com.vallaria.ad.utils.GreenDaoManager;
import com.vallaria.ad.utils.SPUtils;
import com.vallaria.ad.utils.TimeUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * Where the ad config comes from and which of its rows count: a stored config less than a day old
 * answers at once, an older one after the server (here silent: the stored one is used), none at all
 * after the server (the bundled one is stored); a row outside its dates keeps weight 0.
 */
@RunWith(RobolectricTestRunner.class)
public class AdConfigRulesTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The app's own start (InitApp) loads the bundled ad config in the background; let it finish
        // before the database is set up for this test.
        waitFor(() -> AdConfigPrefs.getAdNum(app) > 0);
        Field session = GreenDaoManager.class.getDeclaredField("daoSession");
        session.setAccessible(true);
        session.set(GreenDaoManager.getInstance(), null);
        GreenDaoManager.getInstance().init(app);
    }

    @Test
    public void aFreshStoredConfigAnswersAtOnceOtherwiseTheServerThenStoredOrBundledConfig() {
        List<String> answers = new ArrayList<>();
        AdContract.View view = new AdContract.View() {
            @Override
            public void onAdSuccess() {
                answers.add("success");
            }

            @Override
            public void onAdFail(String msg) {
                answers.add("fail");
            }
        };
        // Stored a minute ago: answered before any request goes out.
        AdConfigPrefs.saveAdNum(app, 3);
        AdConfigPrefs.saveRequestConfigTime(app);
        new AdConfigPresenter(app, view).qryAdConfigList();
        assertEquals(Arrays.asList("success"), answers);

        // Stored a day ago: the server is asked; it does not answer, so the stored config is used.
        answers.clear();
        SPUtils.put(app, "ad_request_config_time", System.currentTimeMillis() - 25 * 3600000L);
        new AdConfigPresenter(app, view).qryAdConfigList();
        waitFor(() -> !answers.isEmpty());
        assertEquals(Arrays.asList("success"), answers);
        assertEquals(3, AdConfigPrefs.getAdNum(app));

        // Nothing stored: the server does not answer, so the bundled config (6 ads) is stored.
        answers.clear();
        AdConfigPrefs.saveAdNum(app, 0);
        new AdConfigPresenter(app, view).qryAdConfigList();
        waitFor(() -> !answers.isEmpty());
        assertEquals(Arrays.asList("success"), answers);
        assertEquals(6, AdConfigPrefs.getAdNum(app));
    }

    @Test
    public void aRowOutsideItsDatesKeepsWeightZero() {
        int today = TimeUtils.getDate();
        GreenDaoManager.getInstance().getDaoSession().getAdConfigListBeanDao().insertOrReplaceInTx(Arrays.asList(
                new AdConfigListBean(null, 31L, "p31", 31, 2, 1, 40, 20200101, today - 1),
                new AdConfigListBean(null, 32L, "p32", 31, 3, 1, 60, 20200101, 20991231)));
        List<AdConfigListBean> loaded = new ArrayList<>();
        AdConfigLoader.loadAdConfig(31, new IAdSource() {
            @Override
            public void success(List<AdConfigListBean> adConfigs) {
                loaded.addAll(adConfigs);
            }

            @Override
            public void fail(int positionId, long requestId, String errorCode, String errorInfo) {
            }
        });
        waitFor(() -> !loaded.isEmpty());

        assertEquals(2, loaded.size());
        assertEquals(2, loaded.get(0).getAdSourceId());
        assertEquals("expired yesterday", 0, loaded.get(0).getWeight());
        assertEquals(60, loaded.get(1).getWeight());
    }

    private static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
