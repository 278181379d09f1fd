/*
 * Carries what one big card displays: string and drawable resource ids, a data and prompt string,
 * a file count, a byte length, a type, an action link and an acceleration size. Cards are ordered
 * by a private weight. Because both constructors are private, code outside the class gets
 * instances only through the nested Factory. The Factory reads a CleanEvent, fills the fields and
 * fixes the weight, and create() hands the card back.
 */
package com.dalrevex.clearmaster.model;

import android.text.TextUtils;
import android.yoctsxi.axkc.R;

public class BigCardItems implements Comparable<BigCardItems> {
    public int cardTitle;
    public int cardIcon;
    public int itemIcon;
    public int itemTitle;
    public int itemSubTitle;
    public String data = "71%";
    public String prompt;
    public int count ;
    /**
     * Total bytes of the event the card was made from.
     */
    public long length;
    public int type;
    public String action;
    public int itemBtn;
    /**
     * Sort key read by compareTo. It is set only inside this class, by the Factory, and stays 0
     * for a card made any other way.
     */
    private int itemWeight;
    private long accelSpace;

    public long getAccelSpace() {
        return accelSpace;
    }

    public void setAccelSpace(long accelSpace) {
        this.accelSpace = accelSpace;
    }

    private BigCardItems(int cardTitle, int cardIcon, int itemIcon, int itemTitle, int itemSubTitle, int itemBtn, int type, long accelSpace) {
        this.cardTitle = cardTitle;
        this.cardIcon = cardIcon;
        this.itemIcon = itemIcon;
        this.itemTitle = itemTitle;
        this.itemSubTitle = itemSubTitle;
        this.itemBtn = itemBtn;
        this.type = type;
        this.accelSpace = accelSpace;
    }

    private BigCardItems() {
    }


    @Override
    public int compareTo(BigCardItems o) {
        // Ascending by itemWeight, so lighter cards sort first. Integer.compare gives the right
        // sign for any pair of ints, where subtraction could overflow.
        return Integer.compare(itemWeight, o.itemWeight);
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public String getPrompt() {
        return prompt;
    }

    public static class Factory {
        private BigCardItems mItem;

        /**
         * Builds a card only for an event of type NOTIFY_STATE_APK, so callers pass events of that
         * type.
         */
        public Factory(CleanEvent item) {
            if (item.getType() == Constants.NOTIFY_STATE_APK) {
                // TextUtils.isEmpty treats null and "" alike, so a null event string is stored as
                // "". The "71%" default of data is overwritten in every case.
                String data = TextUtils.isEmpty(item.getData()) ? "" : item.getData();
                String prompt = TextUtils.isEmpty(item.getPrompt()) ? "" : item.getPrompt();
                // The same title resource fills cardTitle, itemTitle and itemSubTitle. The type is
                // the event's own state code, and accelSpace starts at 0.
                mItem = new BigCardItems(R.string.gride_wechat_title, R.drawable.manager_wechat, R.drawable.manager_wechat, R.string.gride_wechat_title, R.string.gride_wechat_title, R.string.big_big_file_btn, Constants.NOTIFY_STATE_APK, 0);
                mItem.setData(data);
                mItem.setPrompt(prompt);
                mItem.count = item.getFileCount();
                mItem.length = item.getTotalLength();
                mItem.itemWeight = 2;
            }

            mItem.action = item.getLink();
        }

        /**
         * Returns the one card built in the constructor, so repeated calls share a single
         * instance.
         */
        public BigCardItems create() {
            return mItem;
        }
    }
}
