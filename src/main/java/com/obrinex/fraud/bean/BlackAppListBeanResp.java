/*
 * Response wrapper whose resp_data JSON key fills a BlackAppListBean, or whose encoded string is
 * decoded into one on the first getData call. Decoding follows the same gunzip, remap, NativeLib.d
 * and Gson steps as the other beans.
 */
package com.obrinex.fraud.bean;

import android.text.TextUtils;

import com.android.nativelib.NativeLib;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.annotations.SerializedName;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.LogHelper.LogUtils;
import com.obrinex.fraud.utils.GzipUtils;

public class BlackAppListBeanResp extends BaseBean {

    @SerializedName("resp_data")
    private BlackAppListBean data;

    private String encrypt_compress_resp_data = null;

    public BlackAppListBean getData() {
        // Decoding happens once. With data already set or an empty string nothing is done, and the
        // string is cleared after any attempt.
        if (data == null && !TextUtils.isEmpty(encrypt_compress_resp_data)) {
            try {
                String uncompressData = GzipUtils.decompressString(encrypt_compress_resp_data);
                if (uncompressData != null) {
                    //解密前将 + 转为 -，/ 转为 _
                    uncompressData = uncompressData.replaceAll("\\+", "-").replaceAll("/", "_");
                    String data = NativeLib.d(InitApp.getAppContext(), uncompressData, 1);
                    LogUtils.info("AdAppListBeanResp", "uncompressData = " + data);
                    // The local String named data shadows the field, so this.data is required
                    // here. The decoded bean may itself still carry an encoded list for
                    // getAppBlacklist to decode.
                    this.data = GsonUtils.fromJson(data, BlackAppListBean.class);
                } else {
                    LogUtils.info("AdAppListBeanResp", "uncompressData is null");
                }
            } catch (Exception e) {
                LogUtils.error("AdAppListBeanResp", "compressData Exception " + e);
            }
            encrypt_compress_resp_data = null;
        }
        return data;
    }

    public void setData(BlackAppListBean data) {
        this.data = data;
    }

    public String getEncrypt_compress_resp_data() {
        return encrypt_compress_resp_data;
    }

    public void setEncrypt_compress_resp_data(String encrypt_compress_resp_data) {
        this.encrypt_compress_resp_data = encrypt_compress_resp_data;
    }
}
