package dramerix.activity.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import com.obrinex.fraud.utils.LaunchHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import testing.Closer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes the scan images as a phone does
public class CommonScanActivityTest {

    @Rule
    public final Closer closer = new Closer();

    /** The security_check2 link runs the anti-fraud scan and, with no ad, opens the result page of "_security". */
    @Test
    public void linkRunsTheFraudScanAndOpensTheResult() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        LaunchHelper.handleDeepLink(app, Uri.parse("lockscreen://" + app.getPackageName() + "/page?pageName=security_check2"));
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(CommonScanActivity.class.getName(), open.getComponent().getClassName());

        CommonScanActivity page = closer.add(Robolectric.buildActivity(CommonScanActivity.class, open).setup()).get();
        assertEquals("防诈骗检测", ((TextView) page.findViewById(R.id.app_title)).getText().toString());

        Intent result = null;
        for (int i = 0; i < 120 && result == null; i++) {
            Thread.sleep(10); // lets the page's io-thread work finish
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (CommonFinishActivity.class.getName().equals(next.getComponent().getClassName())) {
                    result = next;
                }
            }
        }
        assertNotNull(result);
        assertEquals("_security", result.getStringExtra("type"));
    }
}
