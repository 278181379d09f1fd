/*
 * Models the ad response: BaseResponse carries an AdItemList, whose items are AdItem entries with
 * text, images, app details, tracking links and platform info. These classes offer getters only,
 * so their values are only read through this code.
 */
package com.vallaria.yoyoplat.bean;

import com.vallaria.yoyoplat.api.BaseResponse;

import java.util.List;

/**
 * 广告返回参数
 */
public class AdResponse extends BaseResponse<AdResponse.AdItemList> {

    public static class AdItemList {


        /**
         * No initializer, so getItems returns null rather than an empty list unless the field has
         * been filled.
         */
        private List<AdItem> items;

        public List<AdItem> getItems() {
            return items;
        }
    }

    public static class AdItem {
        /**
         * 素材类型
         */
        private String actionType;

        /**
         * app 信息
         */
        private AppBean2 appBean;

        /**
         * 宽
         */
        private int width;
        /**
         * 高
         */
        private int height;


        /**
         * 标题
         */
        private String title;

        /**
         * 描述
         */
        private String description;

        /**
         * 品牌名称
         */
        private String brandName;

        /**
         * icon链接
         */
        private String iconUrl;

        /**
         * 图片
         */
        private List<ImageInfo> images;

        /**
         * 跟踪链接
         */
        private TrackingUrls trackingUrls;

        /**
         * 平台信息
         */
        private PlatformInfo platformInfo;

        /**
         * Like the other object fields, this returns null if never filled, while width and height
         * default to 0.
         */
        public TrackingUrls getTrackingUrls() {
            return trackingUrls;
        }

        public String getTitle() {
            return title;
        }

        public AppBean2 getAppBean() {
            return appBean;
        }

        public int getHeight() {
            return height;
        }

        public int getWidth() {
            return width;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getDescription() {
            return description;
        }

        public String getBrandName() {
            return brandName;
        }

        public String getActionType() {
            return actionType;
        }

        public List<ImageInfo> getImages() {
            return images;
        }

        public PlatformInfo getPlatformInfo() {
            return platformInfo;
        }
    }
}
