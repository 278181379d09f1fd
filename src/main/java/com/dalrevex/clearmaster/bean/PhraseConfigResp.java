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

public class PhraseConfigResp extends BaseBean implements Serializable {

    /**
     * Holds the raw payload only until the first getPhrasesRespBean call, after which it is
     * cleared.
     */
    private String encrypt_compress_resp_data = null;

    /**
     * When resp_data is present, this bean is used as is and the encoded payload is never read.
     */
    @SerializedName("resp_data")
    private PhrasesRespBean phrasesRespBean;


    public PhrasesRespBean getPhrasesRespBean() {
        // Decoding runs at most once. The payload is cleared after success, a null result or an
        // exception, so a failed decode keeps returning null.
        if (phrasesRespBean == null && !TextUtils.isEmpty(encrypt_compress_resp_data)) {
            try {
                String uncompressData = GzipUtils.decompressString(encrypt_compress_resp_data);
                if (uncompressData != null) {
                    // replaceAll takes a regex, which is why '+' is escaped. This maps '+' to '-'
                    // and '/' to '_'.
                    uncompressData = uncompressData.replaceAll("\\+", "-").replaceAll("/", "_");

                    String jsonStr =NativeLib.d(InitApp.getAppContext(), uncompressData,1 );
                    Logger.info("CleanConfigResp", "uncompressData = " + jsonStr);
                    phrasesRespBean = GsonUtils.fromJson(jsonStr,PhrasesRespBean.class);
                } else {
                    Logger.info("CleanConfigResp", "uncompressData is null");
                }
            } catch (Exception e) {
                Logger.error("CleanConfigResp", "compressData Exception " + e);
            }
            encrypt_compress_resp_data = null;
        }
        return phrasesRespBean;
    }

    public void setPhrasesRespBean(PhrasesRespBean phrasesRespBean) {
        this.phrasesRespBean = phrasesRespBean;
    }
}
