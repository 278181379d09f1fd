package app.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.yoctsxi.axkc.R;

import com.dalrevex.clearmaster.bean.TabBean;
import com.dalrevex.common.view.FragmentStatePagerAdapterBase;
import com.dalrevex.common.view.ViewPagerX;
import com.google.android.material.tabs.TabLayout;
import com.obrinex.fraud.utils.AppConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.fragment.MindClearFragment;
import app.fragment.MyFragment;
import dramerix.a.activity.MindClearActivity;

import testing.Closer;

@RunWith(RobolectricTestRunner.class)
public class PagerManagerTest {

    @Rule
    public final Closer closer = new Closer();

    private static FragmentStatePagerAdapterBase pages(MindClearActivity home) {
        shadowOf(Looper.getMainLooper()).idle();
        return (FragmentStatePagerAdapterBase) ((ViewPagerX) home.findViewById(R.id.pager)).getAdapter();
    }

    /** The home opens on the clean page; choosing the last tab ("my", local tabs) shows MyFragment. */
    @Test
    public void choosingATabShowsItsPage() {
        AppConfig.setPrivacyAccepted(true);
        MindClearActivity home = closer.add(Robolectric.buildActivity(MindClearActivity.class).setup()).get();
        assertTrue(pages(home).getPrimaryFragment() instanceof MindClearFragment);

        TabLayout tabs = home.findViewById(R.id.tablayout);
        tabs.getTabAt(tabs.getTabCount() - 1).select();
        assertTrue(pages(home).getPrimaryFragment() instanceof MyFragment);
        assertEquals(TabBean.TAB_TYPE_ME, PagerManager.selectedTabType.get());
    }
}
