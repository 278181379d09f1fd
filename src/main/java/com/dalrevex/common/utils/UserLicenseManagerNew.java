/*
 * Stores the Context given at construction in a private final field and declares no other members.
 */
package com.dalrevex.common.utils;

import android.content.Context;

public class UserLicenseManagerNew {

    private final Context context;

    public UserLicenseManagerNew(Context context) {
        this.context = context;
    }
}
