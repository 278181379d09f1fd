package com.vallaria.ad.main;

import android.view.View;

/** Click and show of a native ad, as its SDK reports them. */
public interface IAdClick {
    void onAdClick(View view);

    void onAdShow();
}
