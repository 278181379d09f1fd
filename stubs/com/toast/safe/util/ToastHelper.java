// Stand-in for the private toast helper com.toast.safe.util.ToastHelper (not published): shows the toast it is given.
package com.toast.safe.util;

import android.widget.Toast;

public class ToastHelper {
    public static void show(Toast toast) {
        if (toast != null) {
            toast.show();
        }
    }
}
