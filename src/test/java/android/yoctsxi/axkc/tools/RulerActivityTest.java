package android.yoctsxi.axkc.tools;

import static org.junit.Assert.assertEquals;

import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.yoctsxi.axkc.R;

import dramerix.a.activity.RulerActivity;
import dramerix.view.DrawRuler;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testing.Closer;

@RunWith(RobolectricTestRunner.class)
public class RulerActivityTest {

    @Rule
    public final Closer closer = new Closer();

    @Test
    public void drawsATrueSizeRulerAsLongAsTheScreen() {
        RulerActivity activity = closer.add(Robolectric.buildActivity(RulerActivity.class).setup()).get();
        ViewGroup content = activity.findViewById(R.id.content);
        DrawRuler ruler = (DrawRuler) content.getChildAt(0);

        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        int wholeCm = (int) (dm.heightPixels / dm.ydpi * 2.54f);
        assertEquals(wholeCm + " cm", ruler.getContentDescription().toString());
    }
}
