package com.obrinex.fraud.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The ads of the bottom of the result pages, and the checks that turn them off.
 */
public class BottomAdConfigBean implements Serializable {
    private List<BottomAdBean> upPicDownTextAds;
    private List<BottomAdBean> appRecommendAds;
    private List<BottomAdBean> buzzwordAds;
    private boolean openAppBlacklist;
    private boolean blockDeveloper;
    private boolean blockDeveloperConnectComputer;
    private boolean putCardEffective;

    public List<BottomAdBean> getUpPicDownTextAds() {
        return upPicDownTextAds;
    }

    public List<BottomAdBean> getAppRecommendAds() {
        return appRecommendAds;
    }

    public List<BottomAdBean> getBuzzwordAds() {
        return buzzwordAds;
    }

    public boolean isOpenAppBlacklist() {
        return openAppBlacklist;
    }

    public boolean isBlockDeveloper() {
        return blockDeveloper;
    }

    public boolean isBlockDeveloperConnectComputer() {
        return blockDeveloperConnectComputer;
    }

    public boolean isPutCardEffective() {
        return putCardEffective;
    }

    /**
     * One bottom ad: its picture, button and landing page, the places it may show in, and its
     * share of the draw (displayRatio; randomMinNum..randomMaxNum is its slice of the draw).
     */
    public static class BottomAdBean implements Serializable {
        private int id;
        private ImageBean picInfo;
        private List<Integer> placementId;
        private int adType;
        private String landingUrl;
        private String buttonText;
        private int displayRatio;
        private int randomMinNum;
        private int randomMaxNum;

        /** What the placeholder card reports when it is shown or clicked. */
        public int getId() {
            return id;
        }

        public ImageBean getPicInfo() {
            return picInfo;
        }

        public List<Integer> getPlacementId() {
            return placementId;
        }

        public int getAdType() {
            return adType;
        }

        public void setAdType(int adType) {
            this.adType = adType;
        }

        public String getLandingUrl() {
            return landingUrl;
        }

        public String getButtonText() {
            return buttonText;
        }

        public int getDisplayRatio() {
            return displayRatio;
        }

        public int getRandomMinNum() {
            return randomMinNum;
        }

        public void setRandomMinNum(int randomMinNum) {
            this.randomMinNum = randomMinNum;
        }

        public int getRandomMaxNum() {
            return randomMaxNum;
        }

        public void setRandomMaxNum(int randomMaxNum) {
            this.randomMaxNum = randomMaxNum;
        }
    }

    /** An app of the recommendation row: its icon and texts. */
    public static class AppRecommendIconInfoBean implements Serializable {
        private ImageBean iconInfo;
        private String mainText;
        private String mainTextColor;
        private String auxiliaryText;
        private String auxiliaryTextColor;

        public ImageBean getIconInfo() {
            return iconInfo;
        }

        public String getMainText() {
            return mainText;
        }

        public String getMainTextColor() {
            return mainTextColor;
        }

        public String getAuxiliaryText() {
            return auxiliaryText;
        }

        public String getAuxiliaryTextColor() {
            return auxiliaryTextColor;
        }
    }
}
