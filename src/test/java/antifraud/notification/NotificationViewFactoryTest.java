package antifraud.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import com.blankj.utilcode.util.GsonUtils;
import com.obrinex.fraud.bean.OngoingNotificationBean;
import com.obrinex.fraud.utils.NotificationScheduler;

import dramerix.receiver.MyReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The config's ongoing notification: its title shows, its button opens its link, and its close
 * entry's broadcast makes MyReceiver take it down.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationViewFactoryTest {

    @Test
    public void theOngoingNotificationOpensItsLinkAndClosesFromItsCloseEntry() {
        Application app = RuntimeEnvironment.getApplication();
        String link = "clearmaster://android.yoctsxi.axkc/page?pageName=quick_clean";
        OngoingNotificationBean bean = GsonUtils.fromJson("{\"title\":\"手机垃圾过多\",\"subtitle\":\"建议立即清理\","
                + "\"singleButtonText\":\"去清理\",\"landingUrl\":\"" + link + "\",\"closeEntry\":true}",
                OngoingNotificationBean.class);

        NotificationScheduler.sendOngoingNotification(bean, null);
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager nm = app.getSystemService(NotificationManager.class);
        Notification posted = shadowOf(nm).getNotification(bean.getNotificationId());
        assertNotNull(posted);
        View shown = posted.contentView.apply(app, new FrameLayout(app));
        assertEquals("手机垃圾过多", ((TextView) shown.findViewById(R.id.title)).getText().toString());

        shown.findViewById(R.id.tv_single).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(HandleNotificationClickActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(link, open.getStringExtra("click_url"));

        View close = shown.findViewById(R.id.iv_delete);
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent closing = sent.get(sent.size() - 1);
        assertEquals("notification_cancelled", closing.getAction());
        new MyReceiver().onReceive(app, closing);
        assertNull(shadowOf(nm).getNotification(bean.getNotificationId()));
    }
}
