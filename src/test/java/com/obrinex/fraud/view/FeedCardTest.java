package com.obrinex.fraud.view;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.yoctsxi.axkc.R;

import androidx.fragment.app.FragmentActivity;

import com.obrinex.fraud.bean.BaseChargeBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import dramerix.feed.fragment.InfoFlowFragment;
import testing.Closer;

@RunWith(RobolectricTestRunner.class)
public class FeedCardTest {

    @Rule
    public final Closer closer = new Closer();

    @Test
    public void theCardHostsTheFeedInItsActivity() {
        FragmentActivity activity = closer.add(Robolectric.buildActivity(FragmentActivity.class).setup()).get();

        activity.setContentView(new FeedCard(activity, new BaseChargeBean(), 0));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fl_fragment) instanceof InfoFlowFragment);
    }
}
