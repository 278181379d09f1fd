package android.yoctsxi.axkc.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.recyclerview.widget.RecyclerView;

import dramerix.a.activity.RulerActivity;
import dramerix.a.activity.SolarTermsActivity;
import dramerix.view.DrawRuler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SolarTermsActivityTest {

    @Test
    public void showsTheTwentyFourTermsUnderItsTitle() {
        SolarTermsActivity activity = Robolectric.buildActivity(SolarTermsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("节气", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertEquals(24, list.getAdapter().getItemCount());
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rulerScreenHoldsTheRuler() {
        RulerActivity activity = Robolectric.buildActivity(RulerActivity.class).setup().get();
        ViewGroup content = activity.findViewById(R.id.content);
        assertTrue(content.getChildAt(content.getChildCount() - 1) instanceof DrawRuler);
    }
}
