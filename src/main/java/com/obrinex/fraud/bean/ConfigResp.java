/*
 * Wraps a response whose configuration arrives either as plain JSON under resp_data or as a packed
 * string. getConfigBean turns the packed form into a ConfigBean the first time it is called.
 */
package com.obrinex.fraud.bean;

import android.text.TextUtils;

import com.android.nativelib.NativeLib;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.annotations.SerializedName;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.LogHelper.Logger;
import com.obrinex.fraud.utils.GzipUtils;

import java.io.Serializable;

public class ConfigResp extends BaseBean implements Serializable {
    @SerializedName("resp_data")
    private ConfigBean configBean;
    private String encrypt_compress_resp_data = null;

    public ConfigBean getConfigBean() {
        // Runs only while no bean exists and a packed string is present, so a bean already parsed
        // from resp_data wins and the string is ignored.
        if (configBean == null && !TextUtils.isEmpty(encrypt_compress_resp_data)) {
            try {
                String uncompressData = GzipUtils.decompressString(encrypt_compress_resp_data);
                if (uncompressData != null) {
                    // Maps '+' to '-' and '/' to '_' in the gunzipped text before it is handed to
                    // NativeLib.d.
                    uncompressData = uncompressData.replaceAll("\\+", "-").replaceAll("/", "_");
                    uncompressData = NativeLib.d(InitApp.getAppContext(), uncompressData, 1);
                    Logger.info("ConfigResp", "uncompressData = " + uncompressData);
                    configBean = GsonUtils.fromJson(uncompressData, ConfigBean.class);
                } else {
                    Logger.info("ConfigResp", "uncompressData is null");
                }

            } catch (Exception e) {
                Logger.error("ConfigResp", "compressData Exception " + e);
            }
            // Cleared whether decoding succeeded or threw, so a failed payload is not retried and
            // later calls return null until setCompress_resp_data stores a new string.
            encrypt_compress_resp_data = null;
        }
        return configBean;
    }

    public void setConfigBean(ConfigBean configBean) {
        this.configBean = configBean;
    }

    public String getCompress_resp_data() {
        return encrypt_compress_resp_data;
    }

    public void setCompress_resp_data(String encrypt_compress_resp_data) {
        this.encrypt_compress_resp_data = encrypt_compress_resp_data;
    }
}
