package app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.blankj.utilcode.util.SPUtils;
import com.dalrevex.clearmaster.model.FragmentCleanDetail;
import com.dalrevex.clearmaster.model.FragmentCleanDetailItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The fragment clean cards the home's fragment row counts, from the shipped fragment_clean_config.json. */
@RunWith(RobolectricTestRunner.class)
public class CleanDataCacheTest {

    /** SPUtils keeps its preferences across tests: each starts with no stored cards. */
    private static void cleanedAt(long time) {
        SPUtils.getInstance().remove("fragment_world", true);
        SPUtils.getInstance().put("last_clean_all_fragment_time", time, true);
    }

    @Test
    public void generatedCardsSplitTheirTotalsOverTheirRows() {
        cleanedAt(0);
        FragmentCleanDetail detail = CleanDataCache.getFragmentDetail(RuntimeEnvironment.getApplication());
        assertFalse(detail.getCard().isEmpty());
        for (FragmentCleanDetailItem card : detail.getCard()) {
            if (card.getCardType() == 1) {
                assertEquals(detail.getFragmentTotal(), card.getTotal());
            }
            int sum = 0;
            for (FragmentCleanDetailItem row : card.getChildList()) {
                sum += row.getTotal();
            }
            assertEquals(card.getTotal(), sum);
        }
        // Kept: the next read gives the same totals.
        assertEquals(detail.getFragmentTotal(), CleanDataCache.getFragmentDetail(RuntimeEnvironment.getApplication()).getFragmentTotal());
    }

    @Test
    public void noNewCardsWithinAWeekOfCleaningThemAll() {
        cleanedAt(System.currentTimeMillis());
        assertNull(CleanDataCache.getFragmentDetail(RuntimeEnvironment.getApplication()));
    }
}
