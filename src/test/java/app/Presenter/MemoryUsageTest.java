package app.Presenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MemoryUsageTest {

    @Test
    public void reportsTotalAndTheMemoryInUse() {
        Context context = RuntimeEnvironment.getApplication();
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.totalMem = 4L << 30;
        info.availMem = 3L << 29;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
        long[] reported = new long[2];

        new MemoryUsage(context, (total, used) -> {
            reported[0] = total;
            reported[1] = used;
        }).refreshMemory();

        assertEquals(4L << 30, reported[0]);
        assertEquals(5L << 29, reported[1]);
    }
}
