package com.obrinex.fraud.view;

import android.content.Context;

/**
 * The bottom card of ad type 1 (an app recommendation): shown and opened as the type 0 card.
 */
public class PlaceholderThreeCard extends PlaceholderOneCard {

    public PlaceholderThreeCard(Context context) {
        super(context);
    }
}
