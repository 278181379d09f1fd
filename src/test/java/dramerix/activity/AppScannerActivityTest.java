package dramerix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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

import java.time.Duration;

import testing.Closer;

@RunWith(RobolectricTestRunner.class)
public class AppScannerActivityTest {

    @Rule
    public final Closer closer = new Closer();

    /** The app_scanner link shows the junk its values name, walks the installed apps and opens the result of its scene. */
    @Test
    public void linkScansTheAppsAndOpensTheResult() {
        Application app = RuntimeEnvironment.getApplication();
        LaunchHelper.handleDeepLink(app, Uri.parse("lockscreen://" + app.getPackageName()
                + "/page?pageName=app_scanner&scene=3&garbage_rate=40&garbage_size=120"));
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(AppScannerActivity.class.getName(), open.getComponent().getClassName());

        AppScannerActivity page = closer.add(Robolectric.buildActivity(AppScannerActivity.class, open).setup()).get();
        assertEquals(app.getString(R.string.junk_app_scanner_info, 40, 120),
                ((TextView) page.findViewById(R.id.tv_garbage_info)).getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Intent result = shadowOf(app).getNextStartedActivity();
        assertEquals(AppScanResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(3, result.getIntExtra("scene", 0));
        assertTrue(page.isFinishing());
    }
}
