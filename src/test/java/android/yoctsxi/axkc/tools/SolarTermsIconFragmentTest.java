package android.yoctsxi.axkc.tools;

import static org.junit.Assert.assertEquals;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.yoctsxi.axkc.R;

import app.fragment.SolarTermsIconFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testing.Closer;

@RunWith(RobolectricTestRunner.class)
public class SolarTermsIconFragmentTest {

    @Rule
    public final Closer closer = new Closer();

    @Test
    public void showsTheTwentyFourTermsThreeARow() {
        AppCompatActivity activity = closer.add(Robolectric.buildActivity(AppCompatActivity.class).setup()).get();
        SolarTermsIconFragment fragment = new SolarTermsIconFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        RecyclerView list = fragment.getView().findViewById(R.id.recycler_view);
        assertEquals(24, list.getAdapter().getItemCount());
        assertEquals(3, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
    }
}
