package com.vallaria.ad.utils;

/** A view a BasePresenter reports to. */
public interface BaseView {
}
