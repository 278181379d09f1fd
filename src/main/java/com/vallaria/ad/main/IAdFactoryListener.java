package com.vallaria.ad.main;

/** Hands out one source factory per configured source of a position. */
public interface IAdFactoryListener {
    void onAdFactory(IAdFactory_ factory, String adPlaceId);

    void onAdFactory(IAdFactory_ factory, String adPlaceId, int positionType);
}
