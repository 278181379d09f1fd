package com.dalrevex.clearmaster.model;

import java.util.List;

/**
 * One card of the fragment clean page, or one row inside a card (childList). Read from
 * fragment_clean_config.json by Gson; radio is the share of the card total that a row gets.
 */
public class FragmentCleanDetailItem {
    private int cardType;
    private int itemType;
    private String title;
    private String subtitle;
    private String tag;
    private String unit;
    private int total;
    private double radio;
    private boolean check;
    private boolean needExpand;
    private boolean showArrow;
    private List<FragmentCleanDetailItem> childList;

    public int getCardType() {
        return cardType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTag() {
        return tag;
    }

    public String getUnit() {
        return unit;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public double getRadio() {
        return radio;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public boolean isNeedExpand() {
        return needExpand;
    }

    public boolean isShowArrow() {
        return showArrow;
    }

    public List<FragmentCleanDetailItem> getChildList() {
        return childList;
    }

    @Override
    public String toString() {
        return "FragmentCleanDetailItem{title=" + title + ", total=" + total + unit + ", childList=" + childList + '}';
    }
}
