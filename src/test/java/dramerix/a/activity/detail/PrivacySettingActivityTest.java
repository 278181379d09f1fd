package dramerix.a.activity.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CompoundButton;
import android.yoctsxi.axkc.R;

import com.obrinex.fraud.utils.AppConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import testing.Closer;

@RunWith(RobolectricTestRunner.class)
public class PrivacySettingActivityTest {

    @Rule
    public final Closer closer = new Closer();

    /** Settings > privacy shows the agreed consent; switching it off withdraws it, on gives it again. */
    @Test
    public void switchShowsAndChangesThePrivacyConsent() {
        AppConfig.setPrivacyAccepted(true);
        PrivacySettingActivity.start();
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PrivacySettingActivity.class.getName(), started.getComponent().getClassName());

        PrivacySettingActivity page = closer.add(Robolectric.buildActivity(PrivacySettingActivity.class, started).setup()).get();
        CompoundButton consent = page.findViewById(R.id.switch_privacy_consent);
        assertTrue(consent.isChecked());

        consent.performClick();
        assertFalse(AppConfig.isPrivacyAccepted());
        consent.performClick();
        assertTrue(AppConfig.isPrivacyAccepted());
    }
}
