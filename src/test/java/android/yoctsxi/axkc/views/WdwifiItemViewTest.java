package android.yoctsxi.axkc.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import app.fragment.MindClearFragment;
import app.utils.CleanConfigUtils;
import com.blankj.utilcode.util.SPUtils;

import dramerix.view.WdwifiItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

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

    /** A speed-up done within the config's 60 minutes shows done; an hour later the row offers it again. */
    @Test
    public void aHandledRowOffersTheToolAgainOnceItsHandledStateExpires() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Field config = CleanConfigUtils.class.getDeclaredField("configBean");
        config.setAccessible(true);
        config.set(CleanConfigUtils.getInstance(), null);
        app.getSharedPreferences("clean_config", Context.MODE_PRIVATE).edit()
                .putString("config_json", "{\"cleanCommonConfig\":{\"functionResetTime\":60}}").commit();
        CleanConfigUtils.getInstance().loadLocalDataIfNeed(app);
        try {
            MindClearFragment.recordCleanTime(100);
            WdwifiItemView row = new WdwifiItemView(app, Robolectric.buildAttributeSet()
                    .addAttribute(R.attr.wivF_itemType, "100").build());
            TextView button = row.findViewById(R.id.stv_btn);
            TextView text = row.findViewById(R.id.tv_text);
            assertEquals("已加速", button.getText().toString());

            SPUtils.getInstance("clear_list").put("last_clear_time_100", System.currentTimeMillis() - 61 * 60_000L, true);
            row.onWindowFocusChanged(true);

            assertEquals("马上加速", button.getText().toString());
            assertNotEquals("未发现风险", text.getText().toString());
        } finally {
            SPUtils.getInstance("clear_list").remove("last_clear_time_100", true);
            app.getSharedPreferences("clean_config", Context.MODE_PRIVATE).edit().clear().commit();
            config.set(CleanConfigUtils.getInstance(), null);
        }
    }
}
