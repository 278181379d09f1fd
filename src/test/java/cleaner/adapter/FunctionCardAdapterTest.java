package cleaner.adapter;

import static org.junit.Assert.assertEquals;

import android.animation.ValueAnimator;
import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.yoctsxi.axkc.R;

import androidx.recyclerview.widget.RecyclerView;

import app.fragment.MindClearFragment;
import app.utils.CleanConfigUtils;
import cleaner.data.JunkInfo;
import com.blankj.utilcode.util.SPUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The function cards: a card offering its tool pulses its button, a cleaned card shows its success. */
@RunWith(RobolectricTestRunner.class)
public class FunctionCardAdapterTest {

    /** A clean counts for 60 minutes here, as the app's clean config can set it. */
    @Before
    public void cleansCountForAnHour() throws ReflectiveOperationException {
        Application app = RuntimeEnvironment.getApplication();
        forgetTheLoadedConfig();
        app.getSharedPreferences("clean_config", Context.MODE_PRIVATE).edit()
                .putString("config_json", "{\"cleanCommonConfig\":{\"functionResetTime\":60}}").commit();
        CleanConfigUtils.getInstance().loadLocalDataIfNeed(app);
    }

    @After
    public void forgetTheCleansAndTheConfig() throws ReflectiveOperationException {
        for (int cleanType : new int[]{113, 100, 105, 106, 101}) {
            SPUtils.getInstance("clear_list").remove("last_clear_time_" + cleanType, true);
        }
        RuntimeEnvironment.getApplication().getSharedPreferences("clean_config", Context.MODE_PRIVATE).edit().clear().commit();
        forgetTheLoadedConfig();
    }

    private static void forgetTheLoadedConfig() throws ReflectiveOperationException {
        Field config = CleanConfigUtils.class.getDeclaredField("configBean");
        config.setAccessible(true);
        config.set(CleanConfigUtils.getInstance(), null);
    }

    /** Each bind of an offering card runs one pulse; a card bound again once cleaned runs none. */
    @Test
    public void aCardBoundAgainKeepsOnePulseAndACleanedCardNone() {
        Application app = RuntimeEnvironment.getApplication();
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
    }

    /** A card bound cleaned and bound again once its clean has expired shows no success image or text. */
    @Test
    public void aCardBoundAgainOnceItsCleanExpiredHidesItsSuccess() {
        Application app = RuntimeEnvironment.getApplication();
        int[] codes = {1, 2, 3, 4, 5};
        int[] cleanTypes = {113, 100, 105, 106, 101};
        for (int i = 0; i < codes.length; i++) {
            JunkInfo info = new JunkInfo();
            info.setCode(codes[i]);
            FunctionCardAdapter adapter = new FunctionCardAdapter(app, new ArrayList<>(Collections.singletonList(info)));
            RecyclerView.ViewHolder card = adapter.createViewHolder(new FrameLayout(app), codes[i]);
            MindClearFragment.recordCleanTime(cleanTypes[i]);
            adapter.bindViewHolder(card, 0);

            // Cleaned 61 minutes ago: past the 60-minute reset time, so the card offers its tool again.
            SPUtils.getInstance("clear_list").put("last_clear_time_" + cleanTypes[i], System.currentTimeMillis() - 61 * 60000L);
            adapter.bindViewHolder(card, 0);
            assertEquals("code " + codes[i], View.GONE, card.itemView.findViewById(R.id.img_success).getVisibility());
            assertEquals("code " + codes[i], View.GONE, card.itemView.findViewById(R.id.tv_success).getVisibility());
        }
    }
}
