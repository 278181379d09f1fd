package android.yoctsxi.axkc.tools;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.appcompat.app.AppCompatActivity;

import app.fragment.CalculatorFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testing.Closer;

@RunWith(RobolectricTestRunner.class)
public class CalculatorFragmentTest {

    @Rule
    public final Closer closer = new Closer();

    private View start() {
        AppCompatActivity activity = closer.add(Robolectric.buildActivity(AppCompatActivity.class).setup()).get();
        CalculatorFragment fragment = new CalculatorFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }

    /** Taps the keys in order and returns the display. */
    private static String tap(View root, String... labels) {
        ViewGroup keys = root.findViewById(R.id.gl_calc_keys);
        for (String label : labels) {
            for (int i = 0; i < keys.getChildCount(); i++) {
                TextView key = (TextView) keys.getChildAt(i);
                if (key.getText().toString().equals(label)) {
                    key.performClick();
                }
            }
        }
        return ((TextView) root.findViewById(R.id.tv_calc_display)).getText().toString();
    }

    @Test
    public void worksLeftToRightAsEachOperatorIsTapped() {
        View root = start();
        assertEquals("30", tap(root, "1", "2", "+", "3", "×", "2", "="));
        assertEquals("0.3", tap(root, "C", ".", "1", "+", "0", ".", "2", "="));
    }

    @Test
    public void dividingByZeroShowsAnErrorAndTheNextNumberStartsAfresh() {
        View root = start();
        assertEquals("错误", tap(root, "7", "÷", "0", "="));
        assertEquals("9", tap(root, "8", "+", "1", "="));
    }
}
