package app.quick.security.scan;

import static org.junit.Assert.assertEquals;

import app.core.quick.security.database.SafeInfo;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SafeDataViewModelTest {

    private static SafeInfo item(String key, int type, int level) {
        SafeInfo info = new SafeInfo();
        info.packageName = key;
        info.type = type;
        info.riskLevel = level;
        return info;
    }

    /** Items go to the list of their type, one per key; the stage falls to the worst risk seen. */
    @Test
    public void itemsAreSortedByTypeAndTheStageFollowsTheirRisk() {
        SafeDataViewModel model = new SafeDataViewModel(RuntimeEnvironment.getApplication());
        assertEquals(3, (int) model.stage.getValue());

        model.addItem(item(SafeInfo.PACKAGE_REALTIME, 1, 2));
        ShadowLooper.idleMainLooper();
        assertEquals(2, (int) model.stage.getValue());

        model.addItem(item(SafeInfo.PACKAGE_CLIP, 2, 1));
        model.addItem(item(SafeInfo.PACKAGE_CLIP, 2, 1));
        model.addItem(item("special", 2, -10001));
        model.addItem(null);
        ShadowLooper.idleMainLooper();
        assertEquals(1, (int) model.stage.getValue());
        assertEquals(1, model.getThreatCount());
        assertEquals(1, model.getPrivacyCount());
        assertEquals(0, model.getPendingCount());

        // A high risk after a low one leaves the stage at low.
        model.addItem(item(SafeInfo.PACKAGE_SEARCH, 2, 2));
        ShadowLooper.idleMainLooper();
        assertEquals(1, (int) model.stage.getValue());
    }

    /** Resolving takes an item out of its list; resolving it back puts it in the list of its type again. */
    @Test
    public void resolvedItemsLeaveTheirListAndComeBackWhenRestored() {
        SafeDataViewModel model = new SafeDataViewModel(RuntimeEnvironment.getApplication());
        model.addItem(item(SafeInfo.PACKAGE_CLIP, 2, 2));
        model.addItem(item(SafeInfo.PACKAGE_REALTIME, 1, 2));

        model.resolveItem(SafeInfo.PACKAGE_CLIP);
        model.resolveItem("unknown");
        assertEquals(0, model.getPrivacyCount());
        assertEquals(1, model.getThreatCount());

        model.resolveItems(Arrays.asList(SafeInfo.PACKAGE_CLIP, "unknown"));
        assertEquals(1, model.getPrivacyCount());
        assertEquals(SafeInfo.PACKAGE_CLIP, model.getPrivacyItems().get(0).packageName);
    }
}
