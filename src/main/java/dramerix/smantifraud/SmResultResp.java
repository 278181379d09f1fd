/*
 * Wraps the router event response, which carries its SmResultBean either as a plain resp_data
 * object or as an encrypted, compressed string. getSmResultBean decodes the string lazily on first
 * access and keeps the parsed bean. The string is cleared after one attempt, so a failure is
 * logged once and every later call returns null without retrying.
 */
package dramerix.smantifraud;

import android.text.TextUtils;

import com.android.nativelib.NativeLib;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.annotations.SerializedName;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.LogHelper;
import com.obrinex.fraud.bean.BaseBean;
import com.obrinex.fraud.utils.GzipUtils;

import java.io.Serializable;

public class SmResultResp extends BaseBean implements Serializable {
    @SerializedName("resp_data")
    private SmResultBean smResultBean;
    private String encrypt_compress_resp_data = null;

    public SmResultBean getSmResultBean() {
        // Decoding runs only when no bean came from resp_data and the encrypted text is non-empty.
        if (smResultBean == null && !TextUtils.isEmpty(encrypt_compress_resp_data)){
            try {
                String uncompressData = GzipUtils.decompressString(encrypt_compress_resp_data);
                if (uncompressData != null){
                    // Maps '+' to '-' and '/' to '_' (the URL-safe Base64 forms) before the native
                    // decode.
                    uncompressData = uncompressData.replaceAll("\\+", "-").replaceAll("/", "_");
                    uncompressData = NativeLib.d(InitApp.getAppContext(), uncompressData, 2);
                    LogHelper.Logger.d("SmResultResp", "uncompressData = " + uncompressData);
                    smResultBean = GsonUtils.fromJson(uncompressData, SmResultBean.class);
                } else {
                    LogHelper.Logger.d("SmResultResp", "uncompressData is null ");
                }
            } catch (Exception e){
                LogHelper.Logger.e("SmResultResp", "uncompressData Exception " + e);
            }
            // Cleared on every outcome, including a caught exception, so this block runs at most
            // once per instance.
            encrypt_compress_resp_data = null;
        }
        return smResultBean;
    }

    public void setSmResultBean(SmResultBean smResultBean) {
        this.smResultBean = smResultBean;
    }

    public String getEncrypt_compress_resp_data() {
        return encrypt_compress_resp_data;
    }

    public void setEncrypt_compress_resp_data(String encrypt_compress_resp_data) {
        this.encrypt_compress_resp_data = encrypt_compress_resp_data;
    }
}
