package dramerix.a.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.recyclerview.widget.RecyclerView;

import app.utils.RiskAppHolder;
import com.dalrevex.clearmaster.bean.RiskAppBean;
import com.google.gson.Gson;

import dramerix.a.quick.QuickCleanActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import testing.Closer;

@RunWith(RobolectricTestRunner.class)
public class CleanRiskAppActivityTest {

    @Rule
    public final Closer closer = new Closer();

    /** The flagged app's row shows a tappable uninstall button; ignore leaves for the malware result (type 30). */
    @Test
    public void flaggedAppCanBeUninstalledOrIgnored() {
        Application app = RuntimeEnvironment.getApplication();
        // the state the malware check leaves when it flags an installed app
        List<RiskAppBean> flagged = new ArrayList<>();
        flagged.add(new Gson().fromJson("{\"packageName\":\"com.example.risky\",\"appName\":\"Risky\"}", RiskAppBean.class));
        RiskAppHolder.setRiskApps(flagged);

        ActivityController<CleanRiskAppActivity> controller = closer.add(Robolectric.buildActivity(CleanRiskAppActivity.class,
                new Intent(app, CleanRiskAppActivity.class).putExtra("scan_app_size", 5)).setup());
        CleanRiskAppActivity page = controller.get();
        RecyclerView list = page.findViewById(R.id.recycler_view);
        View row = list.getChildAt(0);
        TextView uninstall = row.findViewById(R.id.tv_uninstall);
        assertTrue(uninstall.isShown() && uninstall.getWidth() > 0 && uninstall.getText().length() > 0);
        uninstall.performClick();
        Intent delete = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:com.example.risky", delete.getDataString());

        TextView ignore = page.findViewById(R.id.tv_ignore);
        assertTrue(ignore.isShown() && ignore.getWidth() > 0 && ignore.getText().length() > 0);
        ignore.performClick();
        Intent result = shadowOf(app).getNextStartedActivity();
        assertEquals(QuickCleanActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(30, result.getIntExtra("clean_type", -1));
        assertTrue(page.isFinishing());
    }
}
