// Stand-in for the private toast helper com.support.toast.compat.ToastUtils2 (not published): shows the toast it is given.
package com.support.toast.compat;

import android.widget.Toast;

public class ToastUtils2 {
    public static void show(Toast toast) {
        if (toast != null) {
            toast.show();
        }
    }
}
