package android.yoctsxi.axkc.tools;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.yoctsxi.axkc.R;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.fragment.FlashlightFragment;
import app.fragment.HomeFragment2;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import testing.Closer;

/**
 * The two flashlight pages: the light goes off with the page's view and comes back with it, and
 * the audio focus the page's player takes is given back when the view goes.
 */
@RunWith(RobolectricTestRunner.class)
public class FlashlightFragmentTest {

    @Rule
    public final Closer closer = new Closer();

    @Test
    public void theLightGoesOffWithTheViewAndComesBackWithIt() {
        switchOnThenDetachAndAttach(new FlashlightFragment(), "the light stays on after its page's view is gone");
    }

    @Test
    public void theTorchGoesOffWithTheViewAndComesBackWithIt() {
        switchOnThenDetachAndAttach(new HomeFragment2(), "the torch stays on after its page's view is gone");
    }

    @Test
    public void leavingThePageWithoutPlayingGivesBackAudioFocus() {
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        AppCompatActivity activity = closer.add(Robolectric.buildActivity(AppCompatActivity.class).setup()).get();
        FlashlightFragment fragment = new FlashlightFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        activity.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        assertSame("other apps stay silenced after the page's view is gone",
                shadowOf(audio).getLastAudioFocusRequest().listener, shadowOf(audio).getLastAbandonedAudioFocusListener());
    }

    private void switchOnThenDetachAndAttach(Fragment fragment, String stillOn) {
        CameraManager cameras = (CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE);
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(back).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(cameras).addCamera("0", back);
        AppCompatActivity activity = closer.add(Robolectric.buildActivity(AppCompatActivity.class).setup()).get();
        FragmentManager fragments = activity.getSupportFragmentManager();
        fragments.beginTransaction().add(android.R.id.content, fragment).commitNow();

        fragment.requireView().findViewById(R.id.iv_switch).performClick();
        assertTrue(shadowOf(cameras).getTorchMode("0"));

        fragments.beginTransaction().detach(fragment).commitNow();
        assertFalse(stillOn, shadowOf(cameras).getTorchMode("0"));

        fragments.beginTransaction().attach(fragment).commitNow();
        assertTrue(shadowOf(cameras).getTorchMode("0"));
    }
}
