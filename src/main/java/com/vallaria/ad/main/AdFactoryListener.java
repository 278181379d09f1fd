package com.vallaria.ad.main;

/** An IAdFactoryListener that does not need the position type. */
public abstract class AdFactoryListener implements IAdFactoryListener {
    @Override
    public void onAdFactory(IAdFactory_ factory, String adPlaceId, int positionType) {
        onAdFactory(factory, adPlaceId);
    }
}
