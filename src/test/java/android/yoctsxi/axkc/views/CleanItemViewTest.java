package android.yoctsxi.axkc.views;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import dramerix.view.CleanItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home list's rows: what the attributes and the setters show. */
@RunWith(RobolectricTestRunner.class)
public class CleanItemViewTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void attributesReachTheirViewsByIndex() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.mlivL_title, "手机加速")
                .addAttribute(R.attr.mlivH_showLine, "true")
                .build();

        CleanItemView row = new CleanItemView(context, attrs);

        assertEquals("手机加速", ((TextView) row.findViewById(R.id.item_title)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.item_line).getVisibility());
    }

    @Test
    public void aTagTextTakesTheButtonsPlaceAndEmptyValuesChangeNothing() {
        CleanItemView row = new CleanItemView(context);
        row.setTitle("垃圾清理");
        row.setButtonText("清理");
        View button = row.findViewById(R.id.item_button);
        TextView tag = row.findViewById(R.id.tv_tag);

        row.setTitle("");
        row.setTextTag("");
        assertEquals("垃圾清理", ((TextView) row.findViewById(R.id.item_title)).getText().toString());
        assertEquals(View.VISIBLE, button.getVisibility());

        row.setTextTag("已优化");
        assertEquals(View.VISIBLE, tag.getVisibility());
        assertEquals("已优化", tag.getText().toString());
        assertEquals(View.GONE, button.getVisibility());
    }
}
