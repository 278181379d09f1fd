package dramerix.a.quick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import testing.Closer;

@RunWith(RobolectricTestRunner.class)
public class UnlockFeatureDialogTest {

    @Rule
    public final Closer closer = new Closer();
    private static final String LINK = "clearmaster://android.yoctsxi.axkc/page?pageName=rubbish_clean";

    /** ButterKnife's click debounce is re-armed by a main-thread message; run it so the next click counts. */
    private static void click(UnlockFeatureDialog dialog) {
        dialog.findViewById(R.id.anim_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private UnlockFeatureDialog show(int adScene) {
        Application app = RuntimeEnvironment.getApplication();
        new UnlockFeatureDialog.Builder(app).setAdScene(adScene).setFinalDeeplink(LINK)
                .setTitleText("深度清理").setButtonText("免费解锁").show();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(UnlockFeatureDialog.class.getName(), started.getComponent().getClassName());
        return closer.add(Robolectric.buildActivity(UnlockFeatureDialog.class, started).setup()).get();
    }

    /** A feature without an ad scene: the dialog shows the texts given, and its button opens the feature's link. */
    @Test
    public void buttonOpensTheFeatureWhenNoAdIsNeeded() {
        UnlockFeatureDialog dialog = show(0);
        assertEquals("深度清理", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("免费解锁", dialog.mAnimButton.getTextView().getText().toString());

        click(dialog);
        assertEquals(LINK, shadowOf(dialog).getNextStartedActivity().getDataString());
        assertTrue(dialog.isFinishing());
    }

    /** With an ad scene but no ad configured, the feature stays locked and the dialog stays open. */
    @Test
    public void staysLockedWhenTheAdCannotBeShown() {
        UnlockFeatureDialog dialog = show(96);
        click(dialog);
        assertEquals("激励视频加载失败，请重试", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isFinishing());
    }
}
