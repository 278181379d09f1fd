package android.yoctsxi.axkc.pages;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.fragment.HomeCleanFragment;
import com.blankj.utilcode.util.SPUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testing.Closer;

@RunWith(RobolectricTestRunner.class)
public class HomeCleanFragmentTest {

    @Rule
    public final Closer closer = new Closer();

    private String speedCard() {
        FragmentActivity activity = closer.add(Robolectric.buildActivity(FragmentActivity.class).setup()).get();
        HomeCleanFragment page = new HomeCleanFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) page.getView().findViewById(com.dalrevex.clearmaster.R.id.tv_first_mobile_speed_copy))
                .getText().toString();
    }

    @Test
    public void speedCardTellsFirstUseFromALongAgoClean() {
        SPUtils.getInstance("clear_list").remove("last_clear_time_100", true);
        String first = speedCard();
        assertTrue(first, first.matches("垃圾已满,占用9[0-8]%"));

        // cleaned a day ago: no longer recent, so it offers a speed-up again
        SPUtils.getInstance("clear_list").put("last_clear_time_100", System.currentTimeMillis() - 86_400_000L, true);
        String later = speedCard();
        assertTrue(later, later.matches("可提速(1[5-9]|2[0-9]|30)%"));
    }
}
