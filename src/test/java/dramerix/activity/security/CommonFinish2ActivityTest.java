package dramerix.activity.security;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testing.Closer;

@RunWith(RobolectricTestRunner.class)
public class CommonFinish2ActivityTest {

    @Rule
    public final Closer closer = new Closer();

    /** The getIntent helper's default scene (1) opens the security check's result, as start(context, 1) does. */
    @Test
    public void getIntentOpensTheSecurityResult() {
        Application app = RuntimeEnvironment.getApplication();
        CommonFinish2Activity page = closer.add(Robolectric.buildActivity(CommonFinish2Activity.class,
                CommonFinish2Activity.getIntent(app, "")).setup()).get();
        assertEquals("防诈骗检测", ((TextView) page.findViewById(R.id.app_title)).getText().toString());
    }
}
