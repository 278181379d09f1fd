package com.dalrevex.clearmaster.bean;

/**
 * One entry of the Wi-Fi tools menu: icon, title, the deep link it opens and an optional tag
 * shown over it.
 */
public class WifiMenuBean {
    private int icon;
    private String text;
    private String deepLink;
    private String tag;

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
