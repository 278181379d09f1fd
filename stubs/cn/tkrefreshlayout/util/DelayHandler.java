// Stand-in for the repackaged TwinklingRefreshLayout's DelayHandler (cn.tkrefreshlayout; never
// published): a main-looper Handler that hands its messages to the given callback (none may be
// given, for plain postDelayed use).
package cn.tkrefreshlayout.util;

import android.os.Handler;
import android.os.Looper;

public class DelayHandler extends Handler {
    public DelayHandler(Handler.Callback callback) {
        super(Looper.getMainLooper(), callback);
    }
}
