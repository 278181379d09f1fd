// Stand-in for com.dollkey.hdownload.util.status.StatusBarUtil (a private download library, not
// published): whether the screen's root view leaves room for the system bars.
package com.dollkey.hdownload.util.status;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class StatusBarUtil {
    public static void setRootViewFitsSystemWindows(Activity activity, boolean fitSystemWindows) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content != null && content.getChildCount() > 0) {
            View root = content.getChildAt(0);
            root.setFitsSystemWindows(fitSystemWindows);
        }
    }
}
