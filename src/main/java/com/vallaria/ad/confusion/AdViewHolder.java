/*
 * Keeps a view together with optional FrameLayout layout parameters; the one-argument constructor
 * leaves the parameters null.
 */
package com.vallaria.ad.confusion;

import android.view.View;
import android.widget.FrameLayout;

public class AdViewHolder {

    private View view;
    private FrameLayout.LayoutParams layoutParams;

    public AdViewHolder(View view) {
        this.view = view;
    }

    public AdViewHolder(View view, FrameLayout.LayoutParams layoutParams) {
        this.view = view;
        this.layoutParams = layoutParams;
    }
}
