package dramerix.activity.wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import com.obrinex.fraud.utils.LaunchHelper;

import dramerix.activity.security.CommonFinish2Activity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import testing.Closer;

@RunWith(RobolectricTestRunner.class)
public class CleanWechatActivityTest {

    @Rule
    public final Closer closer = new Closer();

    /** With WeChat installed, the clean_wechat link runs the WeChat scan and opens its result page. */
    @Test
    public void linkRunsTheWechatScanAndOpensTheResult() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = wechat.packageName;
        shadowOf(app.getPackageManager()).installPackage(wechat);

        LaunchHelper.handleDeepLink(app, Uri.parse("lockscreen://" + app.getPackageName() + "/page?pageName=clean_wechat"));
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(CleanWechatActivity.class.getName(), open.getComponent().getClassName());

        ActivityController<CleanWechatActivity> page = closer.add(Robolectric.buildActivity(CleanWechatActivity.class, open).setup());
        Intent result = null;
        for (int i = 0; i < 120 && result == null; i++) {
            Thread.sleep(10); // lets the presenter's io-thread work finish
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (CommonFinish2Activity.class.getName().equals(next.getComponent().getClassName())) {
                    result = next;
                }
            }
        }
        assertNotNull(result);
        assertEquals("_clear_wechat", result.getStringExtra("type"));
    }
}
