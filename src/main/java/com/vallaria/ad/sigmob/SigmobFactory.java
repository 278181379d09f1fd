package com.vallaria.ad.sigmob;

import android.content.Context;

import com.sigmob.windad.WindAds;
import com.vallaria.ad.confusion.EmptyAdFactory;

/**
 * The Sigmob source. The app has no Sigmob setup code, so the source is never ready and the layer
 * leaves it out; should it be asked, it answers like the empty source, with a failure.
 */
public class SigmobFactory extends EmptyAdFactory {

    public SigmobFactory(Context context) {
        super(context);
    }

    @Override
    public String getSdkVersion() {
        return WindAds.getVersion();
    }

    @Override
    public String getSource() {
        return "SIGMOB";
    }
}
