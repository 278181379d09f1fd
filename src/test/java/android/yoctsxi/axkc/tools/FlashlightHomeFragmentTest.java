package android.yoctsxi.axkc.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.view.View;
import android.widget.ImageView;
import android.yoctsxi.axkc.R;

import androidx.appcompat.app.AppCompatActivity;

import app.fragment.FlashlightHomeFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import testing.Closer;

@RunWith(RobolectricTestRunner.class)
public class FlashlightHomeFragmentTest {

    @Rule
    public final Closer closer = new Closer();

    private View start() {
        AppCompatActivity activity = closer.add(Robolectric.buildActivity(AppCompatActivity.class).setup()).get();
        FlashlightHomeFragment fragment = new FlashlightHomeFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }

    private static boolean shows(ImageView view, int drawable) {
        Drawable expected = view.getResources().getDrawable(drawable, null);
        return shadowOf(view.getDrawable()).getCreatedFromResId() == drawable || view.getDrawable().getConstantState() == expected.getConstantState();
    }

    @Test
    public void theSwitchTurnsTheTorchOnAndOffThroughTheCamera() throws Exception {
        CameraManager cameras = (CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE);
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(back).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(cameras).addCamera("0", back);

        View root = start();
        ImageView button = root.findViewById(R.id.iv_home_switch);
        button.performClick();
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        assertTrue(shows(button, R.drawable.ic_flashlight_button_on));

        button.performClick();
        assertFalse(shadowOf(cameras).getTorchMode("0"));
        assertTrue(shows(button, R.drawable.ic_flashlight_button_off));
    }
}
