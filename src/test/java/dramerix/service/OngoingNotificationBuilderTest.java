package dramerix.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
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

import antifraud.notification.HandleNotificationClickActivity;

import com.blankj.utilcode.util.GsonUtils;
import com.obrinex.fraud.bean.MultiIconOngoingNotificationBean;

import dramerix.a.activity.SplashActivityNew;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testing.Closer;

/**
 * The ongoing tools notification: four tools from the config, none cleaned yet, so each is shown in
 * the unexecuted red, and each opens its own page through the notification click screen.
 */
@RunWith(RobolectricTestRunner.class)
public class OngoingNotificationBuilderTest {

    @Rule
    public final Closer closer = new Closer();

    private static String tool(String title, int cleanType, String page) {
        return "{\"title\":\"" + title + "\",\"cleanType\":" + cleanType
                + ",\"clickUrl\":\"clearmaster://android.yoctsxi.axkc/page?pageName=" + page + "\"}";
    }

    @Test
    public void theToolsNotificationShowsFourToolsEachOpeningItsPage() {
        Application app = RuntimeEnvironment.getApplication();
        MultiIconOngoingNotificationBean bean = GsonUtils.fromJson("{\"id\":7,\"randomHighlight\":4,\"iconInfos\":["
                + tool("垃圾清理", 1, "quick_clean") + "," + tool("手机加速", 2, "memory_speed") + ","
                + tool("手机降温", 13, "cool_down") + "," + tool("超强省电", 8, "power_clean") + "]}",
                MultiIconOngoingNotificationBean.class);

        int id = OngoingNotificationBuilder.buildNotification(app, bean, null, true, null);
        // The icons load one after another on the main looper; the post follows the last one.
        shadowOf(Looper.getMainLooper()).idle();

        Notification posted = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(id);
        assertNotNull(posted);
        assertTrue((posted.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        View shown = posted.contentView.apply(app, new FrameLayout(app));
        TextView second = shown.findViewById(R.id.tv_notification_text_2);
        assertEquals("手机加速", second.getText().toString());
        assertEquals(0xFFE02020, second.getCurrentTextColor());

        shown.findViewById(R.id.ll_notification_item_2).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(HandleNotificationClickActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("clearmaster://android.yoctsxi.axkc/page?pageName=memory_speed", open.getStringExtra("click_url"));

        // The click screen hands the link on to the page it names.
        closer.add(Robolectric.buildActivity(HandleNotificationClickActivity.class, open).setup());
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals("clearmaster://android.yoctsxi.axkc/page?pageName=memory_speed&notice_type=通知", page.getDataString());
        assertEquals(SplashActivityNew.class.getName(), app.getPackageManager().resolveActivity(page, 0).activityInfo.name);
    }
}
