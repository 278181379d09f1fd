package com.obrinex.fraud.bean;

import com.obrinex.fraud.InitApp;

import java.io.Serializable;

/**
 * One entry of a tools or settings list: its texts, icon, button and marks.
 */
public class ShowItem implements Serializable {
    private int subtitleColorId;
    private int icon_id;
    private int btn_bg_id;
    private int btn_text_id;
    private int btn_text_color;
    private String subtitle;
    private boolean showLine;
    private boolean showArrow;
    private boolean shake;
    private int type;
    private int title_id;
    private int subtitle_id;
    private String title;
    private int iconTagId;
    private int iconTagPosition;
    private boolean showVipTag;
    private int viewType;

    public ShowItem() {
    }

    public ShowItem(int type, int viewType) {
        this.type = type;
        this.viewType = viewType;
    }

    public int getSubtitleColorId() {
        return subtitleColorId;
    }

    public void setSubtitleColorId(int subtitleColorId) {
        this.subtitleColorId = subtitleColorId;
    }

    public int getIcon_id() {
        return icon_id;
    }

    public void setIcon_id(int icon_id) {
        this.icon_id = icon_id;
    }

    public int getBtn_bg_id() {
        return btn_bg_id;
    }

    public void setBtn_bg_id(int btn_bg_id) {
        this.btn_bg_id = btn_bg_id;
    }

    public int getBtn_text_id() {
        return btn_text_id;
    }

    public void setBtn_text_id(int btn_text_id) {
        this.btn_text_id = btn_text_id;
    }

    public int getBtn_text_color() {
        return btn_text_color;
    }

    public void setBtn_text_color(int btn_text_color) {
        this.btn_text_color = btn_text_color;
    }

    /** The subtitle text, else the string of subtitle_id (null when neither is set). */
    public String getSubtitle() {
        return subtitle != null || subtitle_id == 0 ? subtitle : InitApp.getAppContext().getString(subtitle_id);
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public boolean isShowLine() {
        return showLine;
    }

    public void setShowLine(boolean showLine) {
        this.showLine = showLine;
    }

    public boolean isShowArrow() {
        return showArrow;
    }

    public void setShowArrow(boolean showArrow) {
        this.showArrow = showArrow;
    }

    public boolean isShake() {
        return shake;
    }

    public void setShake(boolean shake) {
        this.shake = shake;
    }

    public int getType() {
        return type;
    }

    public void setTitle_id(int title_id) {
        this.title_id = title_id;
    }

    /** The title's string and the text for its placeholder. */
    public void setTitle_id(int title_id, String title) {
        this.title_id = title_id;
        this.title = title;
    }

    public void setSubtitle_id(int subtitle_id) {
        this.subtitle_id = subtitle_id;
    }

    /** The string of title_id, its placeholder filled with title where the two-argument form gave one. */
    public String getTitle() {
        if (title_id == 0) {
            return title;
        }
        return title == null ? InitApp.getAppContext().getString(title_id) : InitApp.getAppContext().getString(title_id, title);
    }

    public int getIconTagId() {
        return iconTagId;
    }

    public void setIconTagId(int iconTagId) {
        this.iconTagId = iconTagId;
    }

    public int getIconTagPosition() {
        return iconTagPosition;
    }

    public void setIconTagPosition(int iconTagPosition) {
        this.iconTagPosition = iconTagPosition;
    }

    public boolean isShowVipTag() {
        return showVipTag;
    }

    public void setShowVipTag(boolean showVipTag) {
        this.showVipTag = showVipTag;
    }
}
