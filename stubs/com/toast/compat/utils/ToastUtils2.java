// Stand-in for the private toast helper com.toast.compat.utils.ToastUtils2 (not published): shows the toast it is given.
package com.toast.compat.utils;

import android.widget.Toast;

public class ToastUtils2 {
    public static void show(Toast toast) {
        if (toast != null) {
            toast.show();
        }
    }
}
