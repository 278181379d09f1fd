package com.vallaria.ad.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.contract.AdContract;
import com.vallaria.ad.utils.AdQuotaManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import testing.Closer;

/**
 * A native ad request through the whole layer, as the app makes it: set-up, the config (offline:
 * the server at the configured base URL does not answer, so the bundled config is used), the
 * request of position 2, the SDK stand-ins that have no ad, and the caller's no-ad path.
 */
@RunWith(RobolectricTestRunner.class)
public class AdNoFillTest {

    @Rule
    public final Closer closer = new Closer();

    @Test
    public void aNativeRequestReachesTheSdksGetsNoFillAndTheCallerIsToldNoAd() throws Exception {
        Activity activity = closer.add(Robolectric.buildActivity(Activity.class).setup()).get();
        AdQuotaManager.setAdQuotaConfigBean(null);
        // No quota: the counts another test left in the static go too.
        Field saved = AdQuotaManager.class.getDeclaredField("sAdQuotaSaveBean");
        saved.setAccessible(true);
        saved.set(null, null);
        YoYoAdManager.init(activity.getApplication(), "device-1", true, null, "official");
        AtomicBoolean configReady = new AtomicBoolean();
        YoYoAdManager.getConfig(activity.getApplication(), new AdContract.View() {
            @Override
            public void onAdSuccess() {
                configReady.set(true);
            }

            @Override
            public void onAdFail(String msg) {
            }
        });
        waitFor(configReady::get);
        assertTrue(YoYoAdManager.hasAdByPosition(activity, 2));

        IAdFactory factory = YoYoAdManager.getAdFactory(activity);
        assertNotNull(factory);
        List<String> failures = new ArrayList<>();
        AtomicBoolean filled = new AtomicBoolean();
        factory.setAdView(new IAdView() {
            @Override
            public void startRequestAd(int requestCode, SdkInfo sdkInfo, int requestTimes) {

            }

            @Override
            public void adSuccess(SdkInfo sdkInfo, int requestCode, long requestId, List<YoYoAd> ads) {
                filled.set(true);
            }

            @Override
            public void adFail(SdkInfo sdkInfo, int requestCode, long requestId, String message) {
                failures.add(sdkInfo.getSource() + ": " + message);
            }

            @Override
            public void adShow(SdkInfo sdkInfo, int requestCode, long requestId) {
            }

            @Override
            public void onAdClick(SdkInfo sdkInfo, int requestCode, long requestId, View view) {
            }
        });

        factory.getExpressAd(2, 9, 1, 300);
        waitFor(() -> !failures.isEmpty());

        assertFalse(filled.get());
        assertEquals(1, failures.size());
        assertTrue(failures.get(0), failures.get(0).endsWith("no fill"));
        assertFalse(failures.get(0), failures.get(0).startsWith("AD_EMPTY"));
    }

    private static void waitFor(java.util.function.BooleanSupplier done) {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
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
