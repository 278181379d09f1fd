package android.yoctsxi.axkc.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import app.utils.ReportDbHelper;
import cleaner.data.StepData;
import dramerix.a.activity.HistoryActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testing.Closer;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {

    @Rule
    public final Closer closer = new Closer();

    @Before
    public void freshDatabase() {
        ReportDbHelper.db = null;
    }

    private static StepData row(String day, String steps) {
        StepData data = new StepData();
        data.setToday(day);
        data.setStep(steps);
        data.setQianka("0");
        data.setMils("0");
        return data;
    }

    @Test
    public void listsEachStoredDayWithItsWeekdayAndLeavesOutTheSeedRow() {
        ReportDbHelper.init(RuntimeEnvironment.getApplication(), "ddjb");
        ReportDbHelper.insert(row("2021-11-11", "12000"));
        ReportDbHelper.insert(row("2024-02-10", "1200"));

        HistoryActivity activity = closer.add(Robolectric.buildActivity(HistoryActivity.class).setup()).get();
        ListView list = activity.findViewById(R.id.lv);

        assertEquals(1, list.getAdapter().getCount());
        View item = list.getAdapter().getView(0, null, list);
        assertEquals("2024-02-10", ((TextView) item.findViewById(R.id.tv_date)).getText().toString());
        assertEquals("周六", ((TextView) item.findViewById(R.id.tv_week)).getText().toString());
        assertEquals("1200", ((TextView) item.findViewById(R.id.tv_step)).getText().toString());
    }

    @Test
    public void withNoRecordsShowsTheEmptyView() {
        HistoryActivity activity = closer.add(Robolectric.buildActivity(HistoryActivity.class).setup()).get();
        ListView list = activity.findViewById(R.id.lv);

        assertEquals(0, list.getAdapter().getCount());
        assertTrue(list.getEmptyView() != null && list.getEmptyView().getVisibility() == View.VISIBLE);
    }
}
