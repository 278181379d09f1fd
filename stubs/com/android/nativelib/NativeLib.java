// Stand-in for com.android.nativelib.NativeLib, a JNI library of this app's maker that encrypts
// (e) and decrypts (d) strings. It can't be had, and the code's hidden strings stay hidden: both
// calls hand back their input unchanged, so nothing is decoded.
package com.android.nativelib;

import android.content.Context;

public class NativeLib {
    public static String e(Context context, String text, int version) {
        return text;
    }

    public static String d(Context context, String text, int version) {
        return text;
    }
}
