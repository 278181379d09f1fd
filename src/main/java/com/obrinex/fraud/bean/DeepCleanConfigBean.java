/*
 * Describes one deep-clean card as parsed by Gson. On top of the fields inherited from NoticeBean,
 * it adds display flags, text pieces for a second subtitle, numeric bounds and a progress list.
 * The accessors only store and return values; nothing here checks bounds or picks values. Callers
 * therefore decide how the min/max pairs, the stored subtitle2 values and the style constants
 * combine.
 */
package com.obrinex.fraud.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DeepCleanConfigBean extends NoticeBean {
    /**
     * Layout codes are plain ints declared out of numeric order: 1 is the notice style, and 2 and
     * 3 swap the image and button sides.
     */
    public static final int CARD_STYLE_LEFT_IMAGE_RIGHT_BUTTON = 2;
    public static final int CARD_STYLE_RIGHT_IMAGE_LEFT_BUTTON = 3;
    public static final int CARD_STYLE_NOTICE = 1;

    /**
     * Corner radius codes run 1 small, 2 mid and 3 big. None of them is 0, which is what an int
     * field holds when its key is missing.
     */
    public static final int CARD_CORNER_RADIUS_BIG = 3;
    public static final int CARD_CORNER_RADIUS_MID = 2;
    public static final int CARD_CORNER_RADIUS_SMALL = 1;

    /**
     * useDemand and buttonDynamicWay are plain ints that read 0 when their keys are absent.
     */
    private int useDemand;
    private int buttonDynamicWay;
    /**
     * Parsed from clickFullPopEnter and read through isFullPopEnter; a missing key leaves false.
     */
    @SerializedName("clickFullPopEnter")
    private boolean fullPopEnter;
    /**
     * The max and min are stored independently, so a config with the min above the max is kept as
     * given. For example, min 80 and max 20 stays 80 and 20, so check the order before using them
     * as a range.
     */
    private int executeMaxValue;
    private int executeMinValue;
    /**
     * The subtitle2 text, its keyword, the replacement and the colour each arrive as a separate
     * nullable string; this class neither applies the replacement nor parses the colour.
     */
    private String subtitle2;
    private String subtitle2Keyword;
    private String subtitle2KeywordReplace;
    private String subtitle2KeywordColor;

    /**
     * Two min/max bound pairs, one per value, followed by subtitle2Value1 and subtitle2Value2.
     * Setting a value does not clamp it to its pair, so a value of 150 with bounds 10 to 100 is
     * stored as 150.
     */
    private int subtitle2MinValue1;
    private int subtitle2MaxValue1;
    private int subtitle2MinValue2;
    private int subtitle2MaxValue2;
    private int subtitle2Value1;
    private int subtitle2Value2;

    /**
     * Null when the key is missing. The getter hands back the stored list, so edits made through
     * it change this bean.
     */
    private List<Integer> effectiveProgress;

    public int getUseDemand() {
        return useDemand;
    }

    public void setUseDemand(int useDemand) {
        this.useDemand = useDemand;
    }

    public int getButtonDynamicWay() {
        return buttonDynamicWay;
    }

    public void setButtonDynamicWay(int buttonDynamicWay) {
        this.buttonDynamicWay = buttonDynamicWay;
    }

    public boolean isFullPopEnter() {
        return fullPopEnter;
    }

    public void setFullPopEnter(boolean fullPopEnter) {
        this.fullPopEnter = fullPopEnter;
    }

    public int getExecuteMaxValue() {
        return executeMaxValue;
    }

    public void setExecuteMaxValue(int executeMaxValue) {
        this.executeMaxValue = executeMaxValue;
    }

    public int getExecuteMinValue() {
        return executeMinValue;
    }

    public void setExecuteMinValue(int executeMinValue) {
        this.executeMinValue = executeMinValue;
    }

    public String getSubtitle2() {
        return subtitle2;
    }

    public void setSubtitle2(String subtitle2) {
        this.subtitle2 = subtitle2;
    }

    public String getSubtitle2Keyword() {
        return subtitle2Keyword;
    }

    public void setSubtitle2Keyword(String subtitle2Keyword) {
        this.subtitle2Keyword = subtitle2Keyword;
    }

    public String getSubtitle2KeywordReplace() {
        return subtitle2KeywordReplace;
    }

    public void setSubtitle2KeywordReplace(String subtitle2KeywordReplace) {
        this.subtitle2KeywordReplace = subtitle2KeywordReplace;
    }

    public String getSubtitle2KeywordColor() {
        return subtitle2KeywordColor;
    }

    public void setSubtitle2KeywordColor(String subtitle2KeywordColor) {
        this.subtitle2KeywordColor = subtitle2KeywordColor;
    }

    public int getSubtitle2MinValue1() {
        return subtitle2MinValue1;
    }

    public void setSubtitle2MinValue1(int subtitle2MinValue1) {
        this.subtitle2MinValue1 = subtitle2MinValue1;
    }

    public int getSubtitle2MaxValue1() {
        return subtitle2MaxValue1;
    }

    public void setSubtitle2MaxValue1(int subtitle2MaxValue1) {
        this.subtitle2MaxValue1 = subtitle2MaxValue1;
    }

    public int getSubtitle2MinValue2() {
        return subtitle2MinValue2;
    }

    public void setSubtitle2MinValue2(int subtitle2MinValue2) {
        this.subtitle2MinValue2 = subtitle2MinValue2;
    }

    public int getSubtitle2MaxValue2() {
        return subtitle2MaxValue2;
    }

    public void setSubtitle2MaxValue2(int subtitle2MaxValue2) {
        this.subtitle2MaxValue2 = subtitle2MaxValue2;
    }

    public int getSubtitle2Value1() {
        return subtitle2Value1;
    }

    public void setSubtitle2Value1(int subtitle2Value1) {
        this.subtitle2Value1 = subtitle2Value1;
    }

    public int getSubtitle2Value2() {
        return subtitle2Value2;
    }

    public void setSubtitle2Value2(int subtitle2Value2) {
        this.subtitle2Value2 = subtitle2Value2;
    }

    public List<Integer> getEffectiveProgress() {
        return effectiveProgress;
    }

    public void setEffectiveProgress(List<Integer> effectiveProgress) {
        this.effectiveProgress = effectiveProgress;
    }
}
