/*
 * Wraps the router call response, whose result arrives either as a plain resp_data object or as an
 * encrypted, compressed string. getCallResultBean turns the string into a CallResultBean on first
 * access: it gunzips the text, maps two characters, decodes it natively and parses it with Gson.
 * The string is cleared after one attempt, so a failed decode is not retried and later calls
 * return null.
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

public class CallResultResp extends BaseBean implements Serializable {
    @SerializedName("resp_data")
    private CallResultBean callResultBean;
    /**
     * Gson fills this from the JSON key of the same name. The getter consumes it and then sets it
     * to null.
     */
    private String encrypt_compress_resp_data = null;

    public CallResultBean getCallResultBean() {
        // A bean already present from resp_data wins, and the encrypted string is then ignored.
        if (callResultBean == null && !TextUtils.isEmpty(encrypt_compress_resp_data)){
            try {
                String uncompressData = GzipUtils.decompressString(encrypt_compress_resp_data);
                if (uncompressData != null){
                    // Maps the standard Base64 characters '+' and '/' to their URL-safe forms '-'
                    // and '_' before the native decode.
                    uncompressData = uncompressData.replaceAll("\\+", "-").replaceAll("/", "_");
                    uncompressData = NativeLib.d(InitApp.getAppContext(), uncompressData, 2);
                    LogHelper.Logger.d("CallResultResp", "uncompressData = " + uncompressData);
                    callResultBean = GsonUtils.fromJson(uncompressData, CallResultBean.class);
                } else {
                    LogHelper.Logger.d("CallResultResp", "uncompressData is null ");
                }
            } catch (Exception e){
                LogHelper.Logger.e("CallResultResp", "uncompressData Exception " + e);
            }
            // Cleared whether parsing succeeded, gunzip returned null or an exception was caught,
            // so later calls just return the stored field.
            encrypt_compress_resp_data = null;
        }
        return callResultBean;
    }

    public void setCallResultBean(CallResultBean callResultBean) {
        this.callResultBean = callResultBean;
    }

    public String getEncrypt_compress_resp_data() {
        return encrypt_compress_resp_data;
    }

    public void setEncrypt_compress_resp_data(String encrypt_compress_resp_data) {
        this.encrypt_compress_resp_data = encrypt_compress_resp_data;
    }

}
