/*
 * Sums proportional set size memory for a list of process ids by calling
 * ActivityManager.getProcessMemoryInfo and Debug.MemoryInfo.getTotalPss through reflection. Both
 * Method objects are looked up on first use and cached in static fields shared by every caller.
 * Any failure is swallowed and counts as zero.
 */
package dramerix.a.quick.gride.cleaner;

import android.app.ActivityManager;
import android.os.Debug;

import java.lang.reflect.Method;
import java.util.ArrayList;

final class MemoryUtils {
    private static Method totalPssMethod;
    private static Method processMemoryInfoMethod;

    /**
     * Returns bytes: PSS comes in kilobytes and is multiplied by 1024, so processes at 3000 and
     * 1000 KB give 4,096,000. A null or empty pids list returns 0 without calling the service.
     */
    static long getTotalMemory(ActivityManager am, ArrayList<Integer> pids) {
        if (pids == null || pids.size() == 0) {
            return 0;
        } else {
            long total = 0;

            // Unboxes the list into the int array that the platform call takes.
            int[] pidArray = new int[pids.size()];

            for (int i = 0, size = pids.size(); i < size; i++) {
                pidArray[i] = pids.get(i);
            }

            try {
                Debug.MemoryInfo[] memoryInfo = getProcessMemoryInfo(am, pidArray);
                if (memoryInfo != null && memoryInfo.length > 0) {
                    for (Debug.MemoryInfo info : memoryInfo) {
                        total += getPss(info);
                    }
                }
            } catch (Exception ignore) {
            }

            return total * 1024;
        }
    }

    private static int getPss(Debug.MemoryInfo info) {
        try {
            if (totalPssMethod == null) {
                totalPssMethod = info.getClass().getMethod("getTotalPss");
            }
            // A failed lookup or invocation yields 0 for this process alone, and the other
            // processes are still summed.
            return (int) totalPssMethod.invoke(info);
        } catch (Exception e) {
            return 0;
        }
    }

    private static Debug.MemoryInfo[] getProcessMemoryInfo(final ActivityManager am, final int[] pids) {
        try {
            if (processMemoryInfoMethod == null) {
                processMemoryInfoMethod = am.getClass().getMethod("getProcessMemoryInfo", int[].class);
            }
            // The array is wrapped so it reaches the method as its single int[] argument.
            return (Debug.MemoryInfo[]) processMemoryInfoMethod.invoke(am, new Object[]{pids});
        } catch (Exception e) {
            return null;
        }
    }
}
