package com.dalrevex.clearmaster.bean;

/**
 * Answer of the app version check: resp_status "1000" is success, resp_data the newest version.
 */
public class UpdateBean {
    private String resp_status;
    private String resp_info;
    private RespDataBean resp_data;

    public String getResp_status() {
        return resp_status;
    }

    public String getResp_info() {
        return resp_info;
    }

    public RespDataBean getResp_data() {
        return resp_data;
    }

    public static class RespDataBean {
        private long versionCode;
        private String versionName;
        private String downloadUrl;
        private String updateLog;
        /**
         * 1 when the update must be installed before the app can be used.
         */
        private int isForce;

        public long getVersionCode() {
            return versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public String getUpdateLog() {
            return updateLog;
        }

        public int getIsForce() {
            return isForce;
        }
    }
}
