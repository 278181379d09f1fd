/*
 * Feed card wrapping one content item from the Baidu mobads SDK, held as IBasicCPUData, together
 * with display flags and a few tracking values. getCardType returns 204, which the feed uses to
 * tell this card apart from others. When the card is exposed, onExposure builds a map of strings
 * from the SDK data and the fields here and passes it to EventReporter under the given tag.
 */
package com.obrinex.fraud.feed.bean;

import android.text.TextUtils;

import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.google.gson.annotations.SerializedName;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.bean.ImageBean;
import com.obrinex.fraud.bean.card.CardBaseBean;

import java.util.HashMap;
import java.util.Map;

public class CardBaiduAdBean extends CardBaseBean {

    /**
     * SDK object, not parsed from JSON. It must be set before onExposure runs, because onExposure
     * calls getType() on it without a null check.
     */
    private IBasicCPUData basicCPUData;
    /**
     * The JSON key "subtitle" fills this field during Gson parsing.
     */
    @SerializedName("subtitle")
    private String text;
    private String title;
    private ImageBean image;
    /**
     * Defaults: the line is shown, while hot tips, top placement and video-channel mode are off,
     * until the setters change them.
     */
    private boolean showLine = true;
    private boolean showHotTips = false;
    private boolean isShowTop = false;
    private boolean isVideoChannel = false;
    private int requestChannelId;
    private String from;
    private String cleanName;

    public IBasicCPUData getBasicCPUData() {
        return basicCPUData;
    }

    public void setBasicCPUData(IBasicCPUData basicCPUData) {
        this.basicCPUData = basicCPUData;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ImageBean getImage() {
        return image;
    }

    public void setImage(ImageBean image) {
        this.image = image;
    }

    public boolean isShowLine() {
        return showLine;
    }

    public void setShowLine(boolean showLine) {
        this.showLine = showLine;
    }

    public boolean isShowHotTips() {
        return showHotTips;
    }

    public void setShowHotTips(boolean showHotTips) {
        this.showHotTips = showHotTips;
    }

    @Override
    public int getCardType() {
        // Fixed card type 204. The other cards shown use 303 for the lock-screen top ad and 304
        // for the empty feed card.
        return 204;
    }

    public boolean isShowTop() {
        return isShowTop;
    }

    public void setShowTop(boolean showTop) {
        isShowTop = showTop;
    }

    public boolean isVideoChannel() {
        return isVideoChannel;
    }

    public void setVideoChannel(boolean videoChannel) {
        isVideoChannel = videoChannel;
    }

    public int getRequestChannelId() {
        return requestChannelId;
    }

    public void setRequestChannelId(int requestChannelId) {
        this.requestChannelId = requestChannelId;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getCleanName() {
        return cleanName;
    }

    public void setCleanName(String cleanName) {
        this.cleanName = cleanName;
    }

    @Override
    public void onExposure(String searchTag, int page) {
        IBasicCPUData data = getBasicCPUData();
        Map<String, String> map =  new HashMap<>();
        // The "card_type" entry carries the page argument as a string, not getCardType(). For
        // example, page 2 gives "2".
        map.put("card_type", String.valueOf(page));
        map.put("ad_local_position", String.valueOf(getLocalPosition()));
        // The SDK's type string goes into the map as returned.
        map.put("ad_type", data.getType());
        map.put("tab_channel_id", String.valueOf(getRequestChannelId()));
        // A fixed provider label is sent with every exposure of this card.
        map.put("adProvider", "\u767e\u5ea6\u5185\u5bb9\u5e7f\u544a");
        // If from is null, it is still put into the map; HashMap accepts null values.
        map.put("from", from);
        // cleanName is added only when it is neither null nor empty, so the key is absent
        // otherwise.
        if(!TextUtils.isEmpty(cleanName)){
            map.put("cleanName", cleanName);
        }
        // searchTag is the event name under which the map is reported.
        EventReporter.reportEvent(searchTag, map);
    }
}
