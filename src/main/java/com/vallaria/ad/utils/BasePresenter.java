package com.vallaria.ad.utils;

import android.content.Context;

/** A presenter with its context and the view it reports to. */
public class BasePresenter<V extends BaseView> {
    protected Context mContext;
    protected V mView;

    public BasePresenter(Context context, V view) {
        this.mContext = context;
        this.mView = view;
    }
}
