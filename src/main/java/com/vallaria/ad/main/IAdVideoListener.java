package com.vallaria.ad.main;

/** Events of a video ad; no source reports any yet. */
public interface IAdVideoListener {
}
