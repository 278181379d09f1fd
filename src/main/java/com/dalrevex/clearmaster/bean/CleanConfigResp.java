/*
 * Wraps the clean configuration response. The config arrives either directly as JSON under
 * resp_data or as a string that getConfigBean turns into a CleanConfigBean on first read, after
 * which the string is cleared.
 */
package com.dalrevex.clearmaster.bean;

import android.text.TextUtils;

import com.android.nativelib.NativeLib;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.annotations.SerializedName;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.LogHelper.Logger;
import com.obrinex.fraud.bean.BaseBean;
import com.obrinex.fraud.utils.GzipUtils;

import java.io.Serializable;

public class CleanConfigResp extends BaseBean implements Serializable {

    @SerializedName("resp_data")
    private CleanConfigBean configBean;

    /**
     * Consumed and set to null by getConfigBean, whether or not parsing succeeds.
     */
    private String encrypt_compress_resp_data = null;

    public CleanConfigBean getConfigBean() {

        // Runs only while no parsed bean exists and the string is non-empty, so a bean already
        // filled from resp_data wins and the string is ignored.
        if (configBean == null && !TextUtils.isEmpty(encrypt_compress_resp_data)) {
            try {
                String unCompressData = GzipUtils.decompressString(encrypt_compress_resp_data);
                if (unCompressData != null) {
                    // Maps '+' to '-' and '/' to '_', the two characters where the standard and
                    // URL-safe Base64 alphabets differ, before the text goes to NativeLib.
                    unCompressData = unCompressData.replaceAll("\\+", "-");
                    unCompressData = unCompressData.replaceAll("/", "_");
                    String clearData = NativeLib.d(InitApp.getAppContext(), unCompressData, 1);
                    Logger.d("CleanConfigResp", "uncompressData = " + clearData);
                    configBean = GsonUtils.fromJson(clearData, CleanConfigBean.class);
                } else {
                    Logger.d("CleanConfigResp", "uncompressData is null");
                }
            } catch (Exception e) {
                // Any exception leaves configBean null, so this call returns null.
                Logger.e("CleanConfigResp", "compressData Exception " + e);
            }
            // Cleared on both success and failure, so a failed parse is not retried and later
            // calls return null without trying again.
            encrypt_compress_resp_data = null;
        }

        return configBean;
    }

    public void setConfigBean(CleanConfigBean configBean) {
        this.configBean = configBean;
    }

    public String getEncrypt_compress_resp_data() {
        return encrypt_compress_resp_data;
    }

    public void setEncrypt_compress_resp_data(String encrypt_compress_resp_data) {
        this.encrypt_compress_resp_data = encrypt_compress_resp_data;
    }
}
