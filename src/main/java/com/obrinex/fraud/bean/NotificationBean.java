package com.obrinex.fraud.bean;

/**
 * A notification of the config's notice list. It has the fields of an ongoing notification and
 * those of its templates: up to four icons with titles and landing pages, up to three buttons,
 * pictures, the ad it may carry, and where else it shows (notice board, message center,
 * floating window, splash).
 */
public class NotificationBean extends OngoingNotificationBean {
    private String mainLandingUrl;
    private String iconTitleLandingUrl1;
    private String iconTitleLandingUrl2;
    private String iconTitleLandingUrl3;
    private String iconTitleLandingUrl4;
    private String titleContent;
    private String title2;
    private String title3;
    private String title4;
    private String buttonText;
    private String buttonText2;
    private String buttonText3;
    private String landingUrl2;
    private String landingUrl3;
    private String buttonColor;
    private String buttonBackgroundColor;
    private String buttonStrokeColor;
    private int noticeTemplateType;
    private int imagePosition;
    private int backgroundResourceId;
    private int mainLandingType;
    private int iconTitleLandingType1;
    private int iconTitleLandingType2;
    private int iconTitleLandingType3;
    private int iconTitleLandingType4;
    private int landingType2;
    private int landingType3;
    private int displayTime;
    private int displayTime2;
    private int displayTime3;
    private int displayTime4;
    private int tipsInterval;
    private int tipsInterval2;
    private int tipsInterval3;
    private int tipsInterval4;
    private int adType;
    private int adId;
    private int adStyle;
    private int suspensionTime;
    private ImageBean picInfo;
    private ImageBean iconInfo;
    private ImageBean iconInfo2;
    private ImageBean iconInfo3;
    private ImageBean iconInfo4;
    private ImageBean picInfo2;
    private ImageBean picInfo3;
    private ImageBean picInfo4;
    private boolean openAd;
    private boolean noticeBoardDisplay;
    private boolean messageCenterDisplay;
    private boolean openSuspension;
    private boolean openSplash;

    public String getMainLandingUrl() {
        return mainLandingUrl;
    }

    public String getIconTitleLandingUrl1() {
        return iconTitleLandingUrl1;
    }

    public String getIconTitleLandingUrl2() {
        return iconTitleLandingUrl2;
    }

    public String getIconTitleLandingUrl3() {
        return iconTitleLandingUrl3;
    }

    public String getIconTitleLandingUrl4() {
        return iconTitleLandingUrl4;
    }

    public String getTitleContent() {
        return titleContent;
    }

    public String getTitle2() {
        return title2;
    }

    public String getTitle3() {
        return title3;
    }

    public String getTitle4() {
        return title4;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getButtonText2() {
        return buttonText2;
    }

    public String getButtonText3() {
        return buttonText3;
    }

    public String getLandingUrl2() {
        return landingUrl2;
    }

    public String getLandingUrl3() {
        return landingUrl3;
    }

    public String getButtonColor() {
        return buttonColor;
    }

    public String getButtonBackgroundColor() {
        return buttonBackgroundColor;
    }

    public String getButtonStrokeColor() {
        return buttonStrokeColor;
    }

    public int getNoticeTemplateType() {
        return noticeTemplateType;
    }

    public int getImagePosition() {
        return imagePosition;
    }

    public int getBackgroundResourceId() {
        return backgroundResourceId;
    }

    public int getMainLandingType() {
        return mainLandingType;
    }

    public int getIconTitleLandingType1() {
        return iconTitleLandingType1;
    }

    public int getIconTitleLandingType2() {
        return iconTitleLandingType2;
    }

    public int getIconTitleLandingType3() {
        return iconTitleLandingType3;
    }

    public int getIconTitleLandingType4() {
        return iconTitleLandingType4;
    }

    public int getLandingType2() {
        return landingType2;
    }

    public int getLandingType3() {
        return landingType3;
    }

    public int getDisplayTime() {
        return displayTime;
    }

    public int getDisplayTime2() {
        return displayTime2;
    }

    public int getDisplayTime3() {
        return displayTime3;
    }

    public int getDisplayTime4() {
        return displayTime4;
    }

    public int getTipsInterval() {
        return tipsInterval;
    }

    public int getTipsInterval2() {
        return tipsInterval2;
    }

    public int getTipsInterval3() {
        return tipsInterval3;
    }

    public int getTipsInterval4() {
        return tipsInterval4;
    }

    public int getAdType() {
        return adType;
    }

    public int getAdId() {
        return adId;
    }

    public int getAdStyle() {
        return adStyle;
    }

    public int getSuspensionTime() {
        return suspensionTime;
    }

    public ImageBean getPicInfo() {
        return picInfo;
    }

    public ImageBean getIconInfo() {
        return iconInfo;
    }

    public ImageBean getIconInfo2() {
        return iconInfo2;
    }

    public ImageBean getIconInfo3() {
        return iconInfo3;
    }

    public ImageBean getIconInfo4() {
        return iconInfo4;
    }

    public ImageBean getPicInfo2() {
        return picInfo2;
    }

    public ImageBean getPicInfo3() {
        return picInfo3;
    }

    public ImageBean getPicInfo4() {
        return picInfo4;
    }

    public boolean isOpenAd() {
        return openAd;
    }

    public boolean isNoticeBoardDisplay() {
        return noticeBoardDisplay;
    }

    public boolean isMessageCenterDisplay() {
        return messageCenterDisplay;
    }

    public boolean isOpenSuspension() {
        return openSuspension;
    }

    public boolean isOpenSplash() {
        return openSplash;
    }
}
