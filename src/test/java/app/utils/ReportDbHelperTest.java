package app.utils;

import static org.junit.Assert.assertEquals;

import java.util.List;

import cleaner.data.StepData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReportDbHelperTest {

    /** The step counter keeps one row a day: the first count is inserted, later ones update it. */
    @Test
    public void todaysRowIsFoundByDateAndUpdatedInPlace() {
        ReportDbHelper.db = null;
        ReportDbHelper.init(RuntimeEnvironment.getApplication(), "bsgjx");
        StepData yesterday = new StepData();
        yesterday.setToday("2024-05-01");
        yesterday.setStep("900");
        ReportDbHelper.insert(yesterday);
        StepData today = new StepData();
        today.setToday("2024-05-02");
        today.setStep("100");
        ReportDbHelper.insert(today);

        List<StepData> found = ReportDbHelper.queryWhere(StepData.class, "today", new String[] {"2024-05-02"});
        assertEquals(1, found.size());
        StepData row = found.get(0);
        row.setStep("250");
        ReportDbHelper.update(row);

        List<StepData> all = ReportDbHelper.queryAll(StepData.class);
        assertEquals(2, all.size());
        assertEquals("250", ReportDbHelper.queryWhere(StepData.class, "today", new String[] {"2024-05-02"}).get(0).getStep());
        assertEquals("900", ReportDbHelper.queryWhere(StepData.class, "today", new String[] {"2024-05-01"}).get(0).getStep());
    }
}
