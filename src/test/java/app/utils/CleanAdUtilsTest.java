package app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;

import com.dalrevex.clearmaster.model.event.AdEvent;
import com.obrinex.fraud.bean.CleanAdConfigBean;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.contract.AdContract;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.ad.main.YoYoAdManager;
import com.vallaria.ad.utils.AdQuotaManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import testing.Closer;

/**
 * A clean page's native request goes through the ad layer to the SDKs' stand-ins, which answer no
 * fill through their failure callbacks; the page hears onAdFailed then onAdComplete(false), the
 * AdEvent subscribers STATE_REQUEST_FAIL, and nothing is cached to show.
 */
@RunWith(RobolectricTestRunner.class)
public class CleanAdUtilsTest {

    @Rule
    public final Closer closer = new Closer();
    private final List<String> heard = new ArrayList<>();

    @Subscribe
    public void onAdEvent(AdEvent event) {
        heard.add("event " + event.state + " scene " + event.adScene);
    }

    @Test
    public void aRequestGoesThroughTheLayerAndEndsInTheSdksNoFill() throws Exception {
        Activity activity = closer.add(Robolectric.buildActivity(Activity.class).setup()).get();
        AdQuotaManager.setAdQuotaConfigBean(null);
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
        waitFor(configReady);
        EventBus.getDefault().register(this);
        CleanAdConfigBean config = new CleanAdConfigBean();
        config.setAdId(2);
        config.setAdType(2);
        AtomicBoolean done = new AtomicBoolean();
        try {
            CleanAdUtils.requestAdByConfig(activity, config, 7, 300, "clean", null, null, new CleanAdUtils.AdCallback() {
                @Override
                public void onStartRequest(SdkInfo sdk, int positionId, int currentTab, String posCode, CleanAdConfigBean c, int index) {
                }

                @Override
                public void onAdComplete(boolean needShow, List<YoYoAd> ads, SdkInfo sdk, String posCode, long loadTime, String reason, CleanAdConfigBean c, int currentTab) {
                    heard.add("complete " + needShow + " " + reason);
                    done.set(true);
                }

                @Override
                public void onAdShow(SdkInfo sdk, int currentTab, long loadTime, String posCode, CleanAdConfigBean c, int index) {
                }

                @Override
                public void onAdDismissed(SdkInfo sdk, int currentTab, CleanAdConfigBean c, int index) {
                }

                @Override
                public void onAdFailed(SdkInfo sdk, String posCode, CleanAdConfigBean c, int index) {
                    heard.add("failed " + (sdk != null ? sdk.getSource() : null) + " " + posCode);
                }

                @Override
                public void onAdClick(SdkInfo sdk, String posCode, CleanAdConfigBean c, int index) {
                }
            });
            assertTrue(CleanAdUtils.isRequesting(2, 7));
            waitFor(done);
        } finally {
            EventBus.getDefault().unregister(this);
        }

        assertEquals(3, heard.size());
        assertTrue(heard.get(0), heard.get(0).startsWith("failed ") && !heard.get(0).startsWith("failed null"));
        assertTrue(heard.get(1), heard.get(1).startsWith("complete false") && heard.get(1).endsWith("no fill"));
        assertEquals("event " + AdEvent.STATE_REQUEST_FAIL + " scene 7", heard.get(2));
        assertFalse(CleanAdUtils.isRequesting(2, 7));
        assertFalse(CleanAdUtils.showNativeAdCard(7, new android.widget.FrameLayout(activity)));
    }

    private static void waitFor(AtomicBoolean done) {
        for (int i = 0; i < 300 && !done.get(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue("timed out", done.get());
    }
}
