package com.dalrevex.clearmaster.bean;

import android.text.TextUtils;

import com.android.nativelib.NativeLib;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.annotations.SerializedName;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.bean.BaseBean;
import com.obrinex.fraud.LogHelper.Logger;
import com.obrinex.fraud.utils.GzipUtils;

import java.io.Serializable;

public class SystemConfigResp extends BaseBean implements Serializable {

    @SerializedName("resp_data")
    private SystemConfigBean configBean;

    private String encrypt_compress_resp_data = null;
    /**
     * Builds configBean on first use when resp_data was absent. It decompresses the payload with
     * GzipUtils, swaps '+' and '/' for the URL-safe '-' and '_', passes the result through
     * NativeLib.d, then parses it as JSON.
     */
    public SystemConfigBean getConfigBean() {
        if (configBean == null && !TextUtils.isEmpty(encrypt_compress_resp_data)){
            try {
                String uncompressData = GzipUtils.decompressString(encrypt_compress_resp_data);
                if (uncompressData != null) {
                    uncompressData =  uncompressData.replaceAll("\\+","-").replaceAll("/","_");
                    uncompressData = NativeLib.d(InitApp.getAppContext(), uncompressData, 1);
                    Logger.d("SystemConfigResp", "uncompressData = " + uncompressData);
                    configBean = GsonUtils.fromJson(uncompressData, SystemConfigBean.class);
                } else {
                    Logger.d("SystemConfigResp", "uncompressData is null");
                }
            } catch (Exception e) {
                Logger.e("SystemConfigResp", "compressData Exception " + e);
            }
            // Cleared even after a failure, so a bad payload is tried only once and later calls
            // return null.
            encrypt_compress_resp_data = null;
        }
        return configBean;
    }

    public void setConfigBean(SystemConfigBean configBean) {
        this.configBean = configBean;
    }

    public String getEncrypt_compress_resp_data() {
        return encrypt_compress_resp_data;
    }

    public void setEncrypt_compress_resp_data(String encrypt_compress_resp_data) {
        this.encrypt_compress_resp_data = encrypt_compress_resp_data;
    }
}
