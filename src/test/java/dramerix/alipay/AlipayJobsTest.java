package dramerix.alipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.recyclerview.widget.RecyclerView;

import alipay.util.AlipayTaskUtils;
import alipay.util.AlipayUtils;
import app.utils.DeepLinkLauncher;
import dramerix.alipay.bean.AliAwardSignConfig;
import dramerix.alipay.bean.AliTransResp;
import dramerix.alipay.bean.PayResult;
import dramerix.alipay.dialog.CheckInDialog;
import dramerix.alipay.dialog.LuckyMoneyNotificationDetailDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import testing.Closer;

/** The Alipay tasks: sign-in calendar, sign-in, transfer and the lucky-money link. */
@RunWith(RobolectricTestRunner.class)
public class AlipayJobsTest {

    @Rule
    public final Closer closer = new Closer();

    @Test
    public void luckyMoneyLinkOpensTheNoticeDialog() {
        Application app = RuntimeEnvironment.getApplication();
        DeepLinkLauncher.handleDeepLink(app, Uri.parse("clearmaster://" + app.getPackageName()
                + "/lucky?type=3&title=红包到账&text=去支付宝查看"));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LuckyMoneyNotificationDetailDialog.class.getName(), started.getComponent().getClassName());

        LuckyMoneyNotificationDetailDialog dialog =
                closer.add(Robolectric.buildActivity(LuckyMoneyNotificationDetailDialog.class, started).setup()).get();
        assertEquals("红包到账", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("去支付宝查看", ((TextView) dialog.findViewById(R.id.tv_text)).getText().toString());
        dialog.findViewById(R.id.iv_close).performClick();
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void checkInCalendarMarksTheStoredSignDays() {
        AlipayTaskUtils.updateSignTime(System.currentTimeMillis());
        AlipayTaskUtils.setSignDays(3);

        CheckInDialog dialog = closer.add(Robolectric.buildActivity(CheckInDialog.class).setup()).get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView days = dialog.findViewById(R.id.recyclerView);
        assertEquals(7, days.getAdapter().getItemCount());
        assertEquals(7, days.getChildCount());
        for (int i = 0; i < days.getChildCount(); i++) {
            View finished = days.getChildAt(i).findViewById(R.id.stv_check_finish);
            assertEquals("day " + (i + 1), i < 3 ? View.VISIBLE : View.GONE, finished.getVisibility());
        }
    }

    @Test
    public void signInWithoutAlipayAuthorisationFails() throws Exception {
        AtomicReference<String> error = new AtomicReference<>();
        AlipayUtils.quickLogin(Robolectric.buildActivity(CheckInDialog.class).get(), "auth", new AlipayUtils.LoginCallback() {
            @Override
            public void onResult(boolean success, PayResult payResult) {
                error.set("success");
            }

            @Override
            public void onError(String errorMsg) {
                error.set(errorMsg);
            }
        });
        for (int i = 0; i < 300 && error.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("resultCode = null, resultStatus = 6001", error.get());
    }

    @Test
    public void transferWithoutAUserIdFailsBeforeAnyRequest() {
        AtomicReference<String> error = new AtomicReference<>();
        AlipayUtils.requestTrans(RuntimeEnvironment.getApplication(), "app", "", true, new AlipayUtils.TransCallback() {
            @Override
            public void onSuccess(AliTransResp.AliTransBean result) {
                error.set("success");
            }

            @Override
            public void onError(String message, AliTransResp.AliTransBean result) {
                assertNull(result);
                error.set(message);
            }
        });
        assertEquals("appId or identity is null", error.get());
    }

    @Test
    public void dayAmountsComeFromTheConfigOnlyWhenItCoversTheWeek() {
        AliAwardSignConfig config = new AliAwardSignConfig();
        config.setMaxAmount("1,2,3");
        AlipayTaskUtils.setSignConfig(config);
        assertEquals("0.5", AlipayTaskUtils.getMaxAmount(1, "0.5"));

        config = new AliAwardSignConfig();
        config.setMaxAmount("1,0.3,0.3,0.3,,0.3,8");
        AlipayTaskUtils.setSignConfig(config);
        assertEquals("1", AlipayTaskUtils.getMaxAmount(1, "0.5"));
        assertEquals("8", AlipayTaskUtils.getMaxAmount(7, "0.5"));
        assertEquals("0.2", AlipayTaskUtils.getMaxAmount(5, "0.2"));
        AlipayTaskUtils.setSignConfig(null);
    }
}
