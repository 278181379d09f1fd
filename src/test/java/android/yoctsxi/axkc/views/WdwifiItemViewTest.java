package android.yoctsxi.axkc.views;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.util.AttributeSet;
import android.yoctsxi.axkc.R;

import dramerix.view.WdwifiItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A tool row of the home list: a tap opens its detail page through the app's deep link. */
@RunWith(RobolectricTestRunner.class)
public class WdwifiItemViewTest {

    @Test
    public void aTapOpensTheDetailPageOfTheRowsType() {
        Application app = RuntimeEnvironment.getApplication();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.wivF_itemType, "120")
                .addAttribute(R.attr.wivM_title, "WiFi安全")
                .build();
        WdwifiItemView row = new WdwifiItemView(app, attrs);

        row.performClick();

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull(opened);
        assertTrue(opened.getDataString(), opened.getDataString().contains("pageName=safe_wifi&notice_type=home_list"));
    }
}
