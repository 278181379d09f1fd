package app.Presenter;

import android.app.ActivityManager;
import android.content.Context;

import app.contract.memory.MemoryListener;

/**
 * Reports total and used memory, in bytes, to the listener.
 */
public class MemoryUsage {

    private final Context context;
    private final ActivityManager activityManager;
    private final MemoryListener listener;

    public MemoryUsage(Context context,MemoryListener listener){
        this.context = context;
        this.listener = listener;
        activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    public void refreshMemory(){
        // Without an ActivityManager it reports 0 and 0, so listeners must handle a zero total
        // before dividing.
        if (activityManager == null){
            listener.onMemoryRatio(0,0);
            return;
        }
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        long total,free;
        total = memoryInfo.totalMem;
        free = memoryInfo.availMem;
        // For example, 4 GB total and 1.5 GB available gives 2.5 GB used.
        long useMem = total - free;
        listener.onMemoryRatio(total,useMem);
    }

}
