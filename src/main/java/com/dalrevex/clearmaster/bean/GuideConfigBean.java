package com.dalrevex.clearmaster.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable guide settings. With no annotations, a name-based mapper such as Gson reads these
 * fields by their exact names, so renaming a field changes the key it expects.
 */
public class GuideConfigBean implements Serializable {

    /**
     * 首次开机
     */
    public static int REPEAT_TYPE_FIRST_OPEN = 1;
    /**
     * 间隔1天
     */
    public static int REPEAT_TYPE_ONE_DAY = 2;
    /**
     * 间隔2天。
     */
    public static int REPEAT_TYPE_TWO_DAY = 3;
    public static int REPEAT_TYPE_FIVE_DAY = 4;

    private int id;

    private int phoneAccelerateEffectiveRatio;

    /**
     * The virus range defaults to 2..5 when nothing overrides it. Nothing in this class checks
     * that min stays at or below max.
     */
    private int virusRandomMinValue = 2;

    private int virusRandomMaxValue = 5;

    private int virusCheckEffectiveRatio;

    private boolean brandDisplay;

    private boolean buttonDynamic;

    private boolean buttonCountdownExecute;

    /**
     * dynamicWay defaults to 1, unlike the other ints here, which start at 0.
     */
    private int dynamicWay = 1;

    /**
     * This stays null until set. There is no empty-list default, so readers must handle null.
     */
    private List<Integer> repeatDisplay;

    private int obvaLioEffectiveRatio;

    private int powerConsumeCleanEffectiveRatio;

    private int networkAccelerateEffectiveRatio;

    private int adCleanEffectiveRatio;

    private boolean wallpaperGuide;

    private int wallpaperEffectiveRatio;

    private List<Integer> wallpaperRepeatDisplay;

    private boolean halfTransparentGuide;

    private boolean transparentAreaClickClose;
    
    private String transparentNoticeText;

    /**
     * Unlike the virus pair, the transparent range has no defaults. Both ends are 0 unless set.
     */
    private int transparentRandomMinValue;

    private int transparentRandomMaxValue;

    /**
     * The return entry shows unless it is explicitly turned off, and the return notice defaults to
     * 1.
     */
    private boolean guidePageReturnEntryDisplay = true;

    private int guidePageReturnNotice = 1;



    /**
     * This returns the stored reference, not a copy, so changes to the list are seen by this bean.
     */
    public List<GuideFunctionDetails> getGuideFunctionDetails() {
        return guideFunctionDetails;
    }

    public void setGuideFunctionDetails(List<GuideFunctionDetails> guideFunctionDetails) {
        this.guideFunctionDetails = guideFunctionDetails;
    }

    /**
     * This field is public, unlike the others, so it can be replaced without going through the
     * setter.
     */
    public List<GuideFunctionDetails> guideFunctionDetails;




    /**
     * Every sort value is 0 unless set, so several features can share a value. Nothing here breaks
     * ties.
     */
    private int phoneAccelerateSort;

    private int virusCheckSort;

    private int obvaLioSort;

    private int powerConsumeCleanSort;

    private int networkAccelerateSort;

    private int adCleanSort;

    private boolean resultRecommendCountdown;

    /**
     * Both countdown times are plain ints with no unit given here. They are 0 unless set.
     */
    private int resultRecommendCountdownTime;

    private int buttonCountdownTime;

    /**
     * This is held as a String, not a boolean like guidePageReturnEntryDisplay.
     */
    private String previousHideReturnEntry;

    /**
     * This is null until set, the same as the other lists in this bean.
     */
    private List<Integer> closeAdType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPhoneAccelerateEffectiveRatio() {
        return phoneAccelerateEffectiveRatio;
    }

    public void setPhoneAccelerateEffectiveRatio(int phoneAccelerateEffectiveRatio) {
        this.phoneAccelerateEffectiveRatio = phoneAccelerateEffectiveRatio;
    }

    public int getVirusCheckEffectiveRatio() {
        return virusCheckEffectiveRatio;
    }

    public void setVirusCheckEffectiveRatio(int virusCheckEffectiveRatio) {
        this.virusCheckEffectiveRatio = virusCheckEffectiveRatio;
    }

    public boolean isBrandDisplay() {
        return brandDisplay;
    }

    public void setBrandDisplay(boolean brandDisplay) {
        this.brandDisplay = brandDisplay;
    }

    public int getVirusRandomMinValue() {
        return virusRandomMinValue;
    }

    public void setVirusRandomMinValue(int virusRandomMinValue) {
        this.virusRandomMinValue = virusRandomMinValue;
    }

    public int getVirusRandomMaxValue() {
        return virusRandomMaxValue;
    }

    public void setVirusRandomMaxValue(int virusRandomMaxValue) {
        this.virusRandomMaxValue = virusRandomMaxValue;
    }

    public boolean isButtonDynamic() {
        return buttonDynamic;
    }

    public void setButtonDynamic(boolean buttonDynamic) {
        this.buttonDynamic = buttonDynamic;
    }

    public int getDynamicWay() {
        return dynamicWay;
    }

    public void setDynamicWay(int dynamicWay) {
        this.dynamicWay = dynamicWay;
    }

    public boolean isButtonCountdownExecute() {
        return buttonCountdownExecute;
    }

    public void setButtonCountdownExecute(boolean buttonCountdownExecute) {
        this.buttonCountdownExecute = buttonCountdownExecute;
    }

    /**
     * This is null when never set or when the source had no such key.
     */
    public List<Integer> getRepeatDisplay() {
        return repeatDisplay;
    }

    public void setRepeatDisplay(List<Integer> repeatDisplay) {
        this.repeatDisplay = repeatDisplay;
    }

    public int getObvaLioEffectiveRatio() {
        return obvaLioEffectiveRatio;
    }

    public void setObvaLioEffectiveRatio(int obvaLioEffectiveRatio) {
        this.obvaLioEffectiveRatio = obvaLioEffectiveRatio;
    }

    public int getPowerConsumeCleanEffectiveRatio() {
        return powerConsumeCleanEffectiveRatio;
    }

    public void setPowerConsumeCleanEffectiveRatio(int powerConsumeCleanEffectiveRatio) {
        this.powerConsumeCleanEffectiveRatio = powerConsumeCleanEffectiveRatio;
    }

    public int getNetworkAccelerateEffectiveRatio() {
        return networkAccelerateEffectiveRatio;
    }

    public void setNetworkAccelerateEffectiveRatio(int networkAccelerateEffectiveRatio) {
        this.networkAccelerateEffectiveRatio = networkAccelerateEffectiveRatio;
    }

    public int getAdCleanEffectiveRatio() {
        return adCleanEffectiveRatio;
    }

    public void setAdCleanEffectiveRatio(int adCleanEffectiveRatio) {
        this.adCleanEffectiveRatio = adCleanEffectiveRatio;
    }

    public boolean isWallpaperGuide() {
        return wallpaperGuide;
    }

    public void setWallpaperGuide(boolean wallpaperGuide) {
        this.wallpaperGuide = wallpaperGuide;
    }

    public int getWallpaperEffectiveRatio() {
        return wallpaperEffectiveRatio;
    }

    public void setWallpaperEffectiveRatio(int wallpaperEffectiveRatio) {
        this.wallpaperEffectiveRatio = wallpaperEffectiveRatio;
    }

    public List<Integer> getWallpaperRepeatDisplay() {
        return wallpaperRepeatDisplay;
    }

    public void setWallpaperRepeatDisplay(List<Integer> wallpaperRepeatDisplay) {
        this.wallpaperRepeatDisplay = wallpaperRepeatDisplay;
    }

    public boolean isHalfTransparentGuide() {
        return halfTransparentGuide;
    }

    public void setHalfTransparentGuide(boolean halfTransparentGuide) {
        this.halfTransparentGuide = halfTransparentGuide;
    }

    public boolean isTransparentAreaClickClose() {
        return transparentAreaClickClose;
    }

    public void setTransparentAreaClickClose(boolean transparentAreaClickClose) {
        this.transparentAreaClickClose = transparentAreaClickClose;
    }

    public String getTransparentNoticeText() {
        return transparentNoticeText;
    }

    public void setTransparentNoticeText(String transparentNoticeText) {
        this.transparentNoticeText = transparentNoticeText;
    }

    public int getTransparentRandomMinValue() {
        return transparentRandomMinValue;
    }

    public void setTransparentRandomMinValue(int transparentRandomMinValue) {
        this.transparentRandomMinValue = transparentRandomMinValue;
    }

    public int getTransparentRandomMaxValue() {
        return transparentRandomMaxValue;
    }

    public void setTransparentRandomMaxValue(int transparentRandomMaxValue) {
        this.transparentRandomMaxValue = transparentRandomMaxValue;
    }

    public boolean isGuidePageReturnEntryDisplay() {
        return guidePageReturnEntryDisplay;
    }

    public void setGuidePageReturnEntryDisplay(boolean guidePageReturnEntryDisplay) {
        this.guidePageReturnEntryDisplay = guidePageReturnEntryDisplay;
    }

    public int getGuidePageReturnNotice() {
        return guidePageReturnNotice;
    }

    public void setGuidePageReturnNotice(int guidePageReturnNotice) {
        this.guidePageReturnNotice = guidePageReturnNotice;
    }

    public int getPhoneAccelerateSort() {
        return phoneAccelerateSort;
    }

    public void setPhoneAccelerateSort(int phoneAccelerateSort) {
        this.phoneAccelerateSort = phoneAccelerateSort;
    }

    public int getVirusCheckSort() {
        return virusCheckSort;
    }

    public void setVirusCheckSort(int virusCheckSort) {
        this.virusCheckSort = virusCheckSort;
    }

    public int getObvaLioSort() {
        return obvaLioSort;
    }

    public void setObvaLioSort(int obvaLioSort) {
        this.obvaLioSort = obvaLioSort;
    }

    public int getPowerConsumeCleanSort() {
        return powerConsumeCleanSort;
    }

    public void setPowerConsumeCleanSort(int powerConsumeCleanSort) {
        this.powerConsumeCleanSort = powerConsumeCleanSort;
    }

    public int getNetworkAccelerateSort() {
        return networkAccelerateSort;
    }

    public void setNetworkAccelerateSort(int networkAccelerateSort) {
        this.networkAccelerateSort = networkAccelerateSort;
    }

    public int getAdCleanSort() {
        return adCleanSort;
    }

    public void setAdCleanSort(int adCleanSort) {
        this.adCleanSort = adCleanSort;
    }

    public boolean isResultRecommendCountdown() {
        return resultRecommendCountdown;
    }

    public void setResultRecommendCountdown(boolean resultRecommendCountdown) {
        this.resultRecommendCountdown = resultRecommendCountdown;
    }

    public int getResultRecommendCountdownTime() {
        return resultRecommendCountdownTime;
    }

    public void setResultRecommendCountdownTime(int resultRecommendCountdownTime) {
        this.resultRecommendCountdownTime = resultRecommendCountdownTime;
    }

    public int getButtonCountdownTime() {
        return buttonCountdownTime;
    }

    public void setButtonCountdownTime(int buttonCountdownTime) {
        this.buttonCountdownTime = buttonCountdownTime;
    }

    public String getPreviousHideReturnEntry() {
        return previousHideReturnEntry;
    }

    public void setPreviousHideReturnEntry(String previousHideReturnEntry) {
        this.previousHideReturnEntry = previousHideReturnEntry;
    }

    public List<Integer> getCloseAdType() {
        return closeAdType;
    }

    public void setCloseAdType(List<Integer> closeAdType) {
        this.closeAdType = closeAdType;
    }
}
