package com.obrinex.fraud.bean.card;

import java.io.Serializable;

/**
 * A card of a list (feed, scan result, ad...). getCardType picks the view that shows it (see
 * CardAdapter); a click opens clickUrl as clickType says (1 web page, 2 deep link), and
 * finishDeepLink is opened when the page it led to is closed.
 */
public class CardBaseBean implements Serializable {
    private int clickType;
    private String clickUrl;
    private String finishDeepLink;
    private int localPosition;

    /** A plain card has no view of its own. */
    public int getCardType() {
        return 0;
    }

    /** Reports the card's exposure under the event searchTag; plain cards report nothing. */
    public void onExposure(String searchTag, int page) {
    }

    public int getClickType() {
        return clickType;
    }

    public void setClickType(int clickType) {
        this.clickType = clickType;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public String getFinishDeepLink() {
        return finishDeepLink;
    }

    public void setFinishDeepLink(String finishDeepLink) {
        this.finishDeepLink = finishDeepLink;
    }

    /** Position of the card in its list. */
    public int getLocalPosition() {
        return localPosition;
    }

    public void setLocalPosition(int localPosition) {
        this.localPosition = localPosition;
    }
}
