package android.yoctsxi.axkc.tools;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.recyclerview.widget.RecyclerView;

import dramerix.a.activity.SolarTermsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testing.Closer;

@RunWith(RobolectricTestRunner.class)
public class SolarTermsActivityTest {

    @Rule
    public final Closer closer = new Closer();

    @Test
    public void showsTheTermsUnderItsTitleBar() {
        SolarTermsActivity activity = closer.add(Robolectric.buildActivity(SolarTermsActivity.class).setup()).get();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.top_bar).getVisibility());
        assertEquals("节气", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertEquals(24, list.getAdapter().getItemCount());
    }
}
