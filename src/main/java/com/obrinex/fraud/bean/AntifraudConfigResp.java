/*
 * Holds a server response whose payload arrives either as a plain resp_data object or as an
 * encoded string in encrypt_compress_resp_data. On the first getResp_data call with nothing
 * cached, the string is gunzipped, has its characters remapped, is passed through NativeLib.d, and
 * is parsed by Gson into DataBean, which is then cached. The encoded string is dropped after that
 * one attempt, so later calls only return the cached field.
 */
package com.obrinex.fraud.bean;

import android.text.TextUtils;

import dramerix.networktest.bean.AppBlackBean;
import dramerix.networktest.bean.CheckConfigBean;
import dramerix.networktest.bean.HomeHeadConfigBean;

import com.android.nativelib.NativeLib;
import com.blankj.utilcode.util.GsonUtils;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.bean.card.CardRiskBean;
import com.obrinex.fraud.LogHelper.LogUtils;
import com.obrinex.fraud.utils.GzipUtils;

import java.io.Serializable;
import java.util.List;

public class AntifraudConfigResp extends BaseBean implements Serializable {
    /**
     * Stays null until it is set directly, filled by Gson from a plain payload, or decoded on
     * demand from encrypt_compress_resp_data.
     */
    private DataBean resp_data;
    /**
     * Consumed by getResp_data and reset to null after the first decode attempt, whether or not it
     * worked.
     */
    private String encrypt_compress_resp_data = null;

    public DataBean getResp_data() {
        // Decoding runs only when nothing is cached and the encoded string is non-empty. An
        // already-set resp_data wins, and the string is then left untouched.
        if (resp_data == null && !TextUtils.isEmpty(encrypt_compress_resp_data)) {
            try {
                String uncompressData = GzipUtils.decompressString(encrypt_compress_resp_data);
                if (uncompressData != null) {
                    //解密前将 + 转为 -，/ 转为 _
                    uncompressData = uncompressData.replaceAll("\\+", "-").replaceAll("/", "_");
                    // The app context and the constant 1 are passed to the native routine, and its
                    // string result is what Gson parses below.
                    String data = NativeLib.d(InitApp.getAppContext(), uncompressData, 1);
                    LogUtils.info("AntifraudConfigResp", "uncompressData = " + data);
                    // If Gson yields null, resp_data stays null, and because the string is cleared
                    // next, no later call tries again.
                    resp_data = GsonUtils.fromJson(data, DataBean.class);
                } else {
                    LogUtils.info("AntifraudConfigResp", "uncompressData is null");
                }
            } catch (Exception e) {
                // Any failure in gunzip, the native call or parsing is only logged, so callers get
                // null rather than an exception.
                LogUtils.error("AntifraudConfigResp", "uncompressData Exception " + e);
            }
            // Clearing here, outside the try, makes each encoded payload one-shot: a failed decode
            // is not retried on the next call.
            encrypt_compress_resp_data = null;
        }
        return resp_data;
    }

    public void setResp_data(DataBean resp_data) {
        this.resp_data = resp_data;
    }

    public String getEncrypt_compress_resp_data() {
        return encrypt_compress_resp_data;
    }

    public void setEncrypt_compress_resp_data(String encrypt_compress_resp_data) {
        this.encrypt_compress_resp_data = encrypt_compress_resp_data;
    }

    /**
     * Non-static inner class, so each instance belongs to an enclosing response. It only carries
     * the parsed lists and config objects.
     */
    public class DataBean implements Serializable {
        /**
         * 卡片风险
         */
        private List<CardRiskBean> fraudPreventionConfig;

        /**
         * 检测配置
         */
        private List<CheckConfigBean> checkConfig;
        /**
         * 诈骗黑名单
         */
        private List<AppBlackBean> appBlackList;

        /**
         * 首页顶部配置
         */
        private HomeHeadConfigBean homePageHeadConfig;


        /**
         * 内容配置
         */
        private ContentConfigBean contentConfig;

        /**
         * 消息入口配置
         */
        private List<NoticeEntryConfigBean> noticeEntryConfigs;

        public List<CardRiskBean> getFraudPreventionConfig() {
            return fraudPreventionConfig;
        }

        public void setFraudPreventionConfig(List<CardRiskBean> fraudPreventionConfig) {
            this.fraudPreventionConfig = fraudPreventionConfig;
        }

        public List<CheckConfigBean> getCheckConfig() {
            return checkConfig;
        }

        public void setCheckConfig(List<CheckConfigBean> checkConfig) {
            this.checkConfig = checkConfig;
        }

        public List<AppBlackBean> getAppBlackList() {
            return appBlackList;
        }

        public void setAppBlackList(List<AppBlackBean> appBlackList) {
            this.appBlackList = appBlackList;
        }

        public HomeHeadConfigBean getHomePageHeadConfig() {
            return homePageHeadConfig;
        }

        public void setHomePageHeadConfig(HomeHeadConfigBean homePageHeadConfig) {
            this.homePageHeadConfig = homePageHeadConfig;
        }

        public ContentConfigBean getContentConfig() {
            return contentConfig;
        }

        public void setContentConfig(ContentConfigBean contentConfig) {
            this.contentConfig = contentConfig;
        }

        public List<NoticeEntryConfigBean> getNoticeEntryConfigs() {
            return noticeEntryConfigs;
        }

        public void setNoticeEntryConfigs(List<NoticeEntryConfigBean> noticeEntryConfigs) {
            this.noticeEntryConfigs = noticeEntryConfigs;
        }
    }
}
