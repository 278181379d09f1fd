// Stand-in for the private toast helper com.system.api.proxy.ToastHelper (not published): shows the toast it is given.
package com.system.api.proxy;

import android.widget.Toast;

public class ToastHelper {
    public static void show(Toast toast) {
        if (toast != null) {
            toast.show();
        }
    }
}
