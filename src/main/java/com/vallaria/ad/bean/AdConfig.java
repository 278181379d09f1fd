package com.vallaria.ad.bean;

import java.util.List;

/**
 * The config server's answer (also the bundled asset yoyo_ad_config.json): status "1000" and the
 * config, or another status and a message.
 */
public class AdConfig {
    private String resp_status;
    private String resp_info;
    private RespData resp_data;

    public String getResp_status() { return resp_status; }
    public String getResp_info() { return resp_info; }
    public RespData getResp_data() { return resp_data; }

    /** The config: the ads of each position with their weights, each source's app id, the media. */
    public static class RespData {
        private boolean hasChange;
        private List<AdWeightBean> adVersionList;
        private List<AdConfigListBean> adConfigList;
        private List<AdSourceConfigListBean> adSourceConfigList;
        private Media media;

        public boolean isHasChange() { return hasChange; }
        public List<AdWeightBean> getAdVersionList() { return adVersionList; }
        public List<AdConfigListBean> getAdConfigList() { return adConfigList; }
        public List<AdSourceConfigListBean> getAdSourceConfigList() { return adSourceConfigList; }
        public Media getMedia() { return media; }
    }

    /** This app at the config server: its media id, config time, request timeout and probability. */
    public static class Media {
        private Long lastConfigTime;
        private Integer mediaId;
        private Integer overtime;
        private Integer probability;

        public Long getLastConfigTime() { return lastConfigTime; }
        public Integer getMediaId() { return mediaId; }
        public Integer getOvertime() { return overtime; }
        public Integer getProbability() { return probability; }
    }
}
