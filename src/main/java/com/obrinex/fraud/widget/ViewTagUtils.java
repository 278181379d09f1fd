/*
 * Returns the Glide request manager tied to the view's lifecycle, cast to GlideRequests.
 */
package com.obrinex.fraud.widget;

import android.view.View;

import com.bumptech.glide.Glide;

public final class ViewTagUtils {

    public static GlideRequests getRequest(View view) {
        return (GlideRequests) Glide.with(view);
    }
}
