package com.vallaria.ad.confusion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.vallaria.ad.bean.AdQuotaConfigBean;
import com.vallaria.ad.utils.AdQuotaManager;
import com.vallaria.ad.utils.SPUtils;
import com.vallaria.yoyoplat.util.GsonUtil;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The quota rules of the ad layer (AdQuotaManager): what the counts of this device's requests,
 * exposures and clicks do once they reach the server's limits. Ad types: 1 splash, 2 native;
 * sources 2 GDT, 3 Pangle, 12 GroMore (platform types 2, 1, 5); actions 1 exposure, 2 request.
 */
@RunWith(RobolectricTestRunner.class)
public class AdQuotaRulesTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // The saved counts live in a static between requests; each test starts a new window.
        Field saved = AdQuotaManager.class.getDeclaredField("sAdQuotaSaveBean");
        saved.setAccessible(true);
        saved.set(null, null);
    }

    private static void quota(String json) {
        AdQuotaManager.setAdQuotaConfigBean(GsonUtil.fromJson(json, AdQuotaConfigBean.class));
    }

    @Test
    public void reachingTheRequestLimitStopsRequestsForStopTimeMinutes() {
        quota("{resetInterval:24, requestTimes:2, requestFollowUpExecuteStrategy:'1', stopTime:30}");
        AdQuotaManager.AdQuotaData data = new AdQuotaManager.AdQuotaData();
        assertTrue(AdQuotaManager.isAllowRequestAd(context, 2, null, data));

        AdQuotaManager.recordAdAction(context, 2, 3, 2);
        assertTrue("one request of two", AdQuotaManager.isAllowRequestAd(context, 2, null, data));
        AdQuotaManager.recordAdAction(context, 2, 12, 2);
        assertFalse("the limit is on all sources together", AdQuotaManager.isAllowRequestAd(context, 2, null, data));
        assertFalse("the stop holds", AdQuotaManager.isAllowRequestAd(context, 1, null, data));

        // Once stopTime minutes have passed since the stop began, requests go out again.
        Map<String, Long> stoppedAt = new HashMap<>();
        stoppedAt.put("total", System.currentTimeMillis() - 31 * 60000L);
        SPUtils.put(context, "ad_stop_time", GsonUtil.toJson(stoppedAt));
        assertTrue(AdQuotaManager.isAllowRequestAd(context, 2, null, data));
    }

    @Test
    public void countsOfAnEndedResetWindowAreDropped() {
        quota("{resetInterval:1, requestTimes:1, requestFollowUpExecuteStrategy:'1', stopTime:30}");
        AdQuotaManager.recordAdAction(context, 2, 3, 2);
        AdQuotaManager.AdQuotaData data = new AdQuotaManager.AdQuotaData();
        assertFalse(AdQuotaManager.isAllowRequestAd(context, 2, null, data));

        // The window began two hours ago, longer than its one-hour reset interval.
        AdQuotaManager.getAdQuotaSaveBean(context).setStartTime(System.currentTimeMillis() - 2 * 3600000L);
        assertTrue(AdQuotaManager.isAllowRequestAd(context, 2, null, data));
        assertEquals(0, AdQuotaManager.getAdQuotaSaveBean(context).getRequestTimes());
    }

    @Test
    public void platformLimitsSwitchToTheBottomAdOrDropTheSource() {
        quota("{resetInterval:24, adLimitDetails:[{adType:1, bottomAdType:1, bottomAdId:77,"
                + " platformLimitDetails:[{type:5, exposureTimes:1, exposureExecuteStrategyPlus:'2'}]},"
                + " {adType:2, platformLimitDetails:[{type:2, requestTimes:1, requestExecuteStrategyPlus:'3'}]}]}");

        // Strategy 2: once GroMore's splash exposures reach the limit, the bottom ad is asked instead.
        AdQuotaManager.AdQuotaData splash = new AdQuotaManager.AdQuotaData();
        assertTrue(AdQuotaManager.isAllowRequestAd(context, 1, null, splash));
        assertEquals(0, splash.bottomAdId);
        AdQuotaManager.recordAdAction(context, 1, 12, 1);
        assertTrue(AdQuotaManager.isAllowRequestAd(context, 1, null, splash));
        assertEquals(77, splash.bottomAdId);

        // Strategy 3: once GDT's native requests reach the limit, GDT is left out of the factory's
        // later requests; other ad types and sources are untouched.
        AdFactory factory = new AdFactory(context);
        AdQuotaManager.recordAdAction(context, 2, 3, 2);
        assertTrue(AdQuotaManager.isAllowRequestAd(context, 2, factory, new AdQuotaManager.AdQuotaData()));
        assertTrue(factory.disabledAdSources.isEmpty());
        AdQuotaManager.recordAdAction(context, 2, 2, 2);
        assertTrue(AdQuotaManager.isAllowRequestAd(context, 2, factory, new AdQuotaManager.AdQuotaData()));
        assertEquals(1, factory.disabledAdSources.size());
        assertTrue(factory.disabledAdSources.contains(2));
    }
}
