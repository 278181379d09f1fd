package cleaner.adapter;

import static org.junit.Assert.assertEquals;

import android.animation.ValueAnimator;
import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import app.fragment.MindClearFragment;
import app.utils.CleanConfigUtils;
import cleaner.data.JunkInfo;
import com.blankj.utilcode.util.SPUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The function cards: a card offering its tool pulses its button, a cleaned card shows its success. */
@RunWith(RobolectricTestRunner.class)
public class FunctionCardAdapterTest {

    /** Each bind of an offering card runs one pulse; a card bound again once cleaned runs none. */
    @Test
    public void aCardBoundAgainKeepsOnePulseAndACleanedCardNone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Field config = CleanConfigUtils.class.getDeclaredField("configBean");
        config.setAccessible(true);
        config.set(CleanConfigUtils.getInstance(), null);
        app.getSharedPreferences("clean_config", Context.MODE_PRIVATE).edit()
                .putString("config_json", "{\"cleanCommonConfig\":{\"functionResetTime\":60}}").commit();
        CleanConfigUtils.getInstance().loadLocalDataIfNeed(app);
        try {
            JunkInfo speed = new JunkInfo();
            speed.setCode(2);
            FunctionCardAdapter adapter = new FunctionCardAdapter(app, new ArrayList<>(Collections.singletonList(speed)));
            ResultItemViewHolder card = (ResultItemViewHolder) adapter.createViewHolder(new FrameLayout(app), 2);
            adapter.bindViewHolder(card, 0);
            adapter.bindViewHolder(card, 0);
            assertEquals(1, ValueAnimator.getCurrentAnimationsCount());

            MindClearFragment.recordCleanTime(100);
            adapter.bindViewHolder(card, 0);
            assertEquals(View.GONE, card.buttonLayout.getVisibility());
            assertEquals(0, ValueAnimator.getCurrentAnimationsCount());
        } finally {
            SPUtils.getInstance("clear_list").remove("last_clear_time_100", true);
            app.getSharedPreferences("clean_config", Context.MODE_PRIVATE).edit().clear().commit();
            config.set(CleanConfigUtils.getInstance(), null);
        }
    }
}
