package dramerix.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The clean widget: a tap runs the ring down and back up to a lower figure and says so; a second
 * tap within the reset interval only tells the user the phone is already clean.
 */
@RunWith(RobolectricTestRunner.class)
public class CleanWidgetReceiverTest {

    @Test
    public void tapLowersTheRingAndASecondTapSaysItIsClean() {
        Application app = RuntimeEnvironment.getApplication();
        CleanWidgetReceiver receiver = new CleanWidgetReceiver();

        receiver.onReceive(app, new Intent("clickWidget"));

        int after = CleanWidgetProvider.currentProgress;
        // A fresh process reads 0 before the saved 80, so the target range is clamped to 35..40.
        assertTrue("ring at " + after, after >= 35 && after <= 40);
        assertEquals("已优化完成", ShadowToast.getTextOfLatestToast());

        CleanWidgetProvider.startAnimation(app, 40);

        assertEquals(after, CleanWidgetProvider.currentProgress);
        assertEquals("已经很干净啦！", ShadowToast.getTextOfLatestToast());
    }
}
