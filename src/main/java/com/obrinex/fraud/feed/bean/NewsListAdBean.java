/*
 * Response bean whose payload can arrive either as plain resp_data or as a compressed, encoded
 * string. The encoded form is unpacked into RespDataBean only when setResp_data is called with
 * null. That call must therefore come after setEncrypt_compress_resp_data, or there is nothing to
 * unpack.
 */
package com.obrinex.fraud.feed.bean;

import android.text.TextUtils;

import com.android.nativelib.NativeLib;
import com.blankj.utilcode.util.GsonUtils;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.bean.BaseBean;
import com.obrinex.fraud.LogHelper.Logger;
import com.obrinex.fraud.utils.GzipUtils;

import java.util.List;

public class NewsListAdBean extends BaseBean {
    private RespDataBean resp_data;

    /**
     * Holds the encoded payload only until the next null call to setResp_data, which clears it
     * whether unpacking succeeded or failed.
     */
    private String encrypt_compress_resp_data = null;

    public RespDataBean getResp_data() {
        return resp_data;
    }

    public void setResp_data(RespDataBean resp_data) {
        // Unpacking runs only for a null argument when encoded data is present. A non-null
        // argument is stored as is and leaves the encoded string in place.
        if(null== resp_data && !TextUtils.isEmpty(encrypt_compress_resp_data)){
            try{
                String uncompressData = GzipUtils.decompressString(encrypt_compress_resp_data);
                if(null != uncompressData){
                    // Every '+' becomes '-' and every '/' becomes '_' before the string goes to
                    // the native call.
                    String uncompressDataUrlSafe = uncompressData.replaceAll("\\+", "-").replaceAll("/", "_");
                    // 解密一次拿到原始数据
                    uncompressData = NativeLib.d(InitApp.getAppContext(),
                            uncompressDataUrlSafe, 1);
                    Logger.d("NewsListAdBean", "uncompressData = " + uncompressData);
                    // The parameter variable is reused, so the parsed result reaches the field
                    // through the assignment below. Any exception is caught and logged, and the
                    // field then ends up null.
                    resp_data = GsonUtils.fromJson(uncompressData, RespDataBean.class);
                }else{
                    Logger.d("NewsListAdBean", "uncompressData is null");
                }
            }catch (Exception e){
                Logger.e("NewsListAdBean", "uncompressData Exception " + e);
            }
            // Cleared so that a later null call does not unpack the same data again.
            encrypt_compress_resp_data = null;
        }

        this.resp_data = resp_data;
    }

    public String getEncrypt_compress_resp_data() {
        return encrypt_compress_resp_data;
    }

    public void setEncrypt_compress_resp_data(String encrypt_compress_resp_data) {
        this.encrypt_compress_resp_data = encrypt_compress_resp_data;
    }

    /**
     * Payload shape: a list of news items, a list of TopBean entries, and a detail URL string. Any
     * of them can be null if the data omits it.
     */
    public static class RespDataBean {
        private List<NewsListBean.RespDataBean> newsList;
        private List<TopBean> topList;
        private String detailUrl;

        public List<NewsListBean.RespDataBean> getNewsList() {
            return newsList;
        }

        public void setNewsList(List<NewsListBean.RespDataBean> newsList) {
            this.newsList = newsList;
        }

        public List<TopBean> getTopList() {
            return topList;
        }

        public void setTopList(List<TopBean> topList) {
            this.topList = topList;
        }

        public String getDetailUrl() {
            return detailUrl;
        }

        public void setDetailUrl(String detailUrl) {
            this.detailUrl = detailUrl;
        }
    }
}
