/*
 * Turns the raw result map from a payment or authorization call into typed fields. The constructor
 * reads the resultStatus, memo and result keys. The result value is a query-style string that
 * URLRequest splits into pairs, and auth_code, result_code, user_id and success are taken from
 * those pairs. With the no-argument constructor, all fields are left to the setters.
 */
package dramerix.alipay.bean;

import android.text.TextUtils;

import com.vallaria.yoyoplat.util.LogUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class PayResult implements Serializable {
    private String resultStatus;
    private String memo;

    private String authCode;
    private String resultCode;
    private String userId;
    private boolean isSuccess;

    public PayResult() {
    }

    public PayResult(Map<String, String> rawResult) {
        // A null map leaves every string field null and isSuccess false. Keys other than the three
        // named ones are ignored, and key order does not matter because each key sets its own
        // fields.
        if (rawResult == null) {
            return;
        }

        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                String result = rawResult.get(key);
                LogUtil.logError("PayResult", "result = " + result);
                // The result value must be non-null here, since URLRequest splits it directly.
                Map<String, String> stringMap = URLRequest(result);
                if(stringMap != null) {
                    authCode = stringMap.get("auth_code");
                    resultCode = stringMap.get("result_code");
                    userId = stringMap.get("user_id");
                    // Only the exact string "true" counts as success; a missing success key leaves
                    // it false.
                    isSuccess = "true".equals(stringMap.get("success"));
                }
            } else if (TextUtils.equals(key, "memo")) {
                memo = rawResult.get(key);
            }
        }
    }

    /**
     * Splits on '&', then splits each piece on '=' and keeps the first two parts. Example:
     * "a=1&b&c=2=3" gives a=1, b="" and c=2, because anything after a second '=' is dropped. Empty
     * pieces, as in "a=1&&b", are skipped. A later duplicate key replaces an earlier one, and
     * values are not URL-decoded.
     */
    public static Map<String, String> URLRequest(String URL) {
        Map<String, String> mapRequest = new HashMap<String, String>();

        String[] arrSplit = null;

        String strUrlParam = URL;
        //每个键值为一组
        arrSplit = strUrlParam.split("[&]");
        for (String strSplit : arrSplit) {
            String[] arrSplitEqual = null;
            arrSplitEqual = strSplit.split("[=]");

            //解析出键值
            if (arrSplitEqual.length > 1) {
                //正确解析
                mapRequest.put(arrSplitEqual[0], arrSplitEqual[1]);

            } else {
                if (!"".equals(arrSplitEqual[0])) {
                    //只有参数没有值，值记为空串
                    mapRequest.put(arrSplitEqual[0], "");
                }
            }
        }
        return mapRequest;
    }

    @Override
    public String toString() {
        // The labels use the snake_case keys the fields were parsed from, not the field names.
        return "PayResult{" +
                "resultStatus='" + resultStatus + '\'' +
                ", memo='" + memo + '\'' +
                ", auth_code='" + authCode + '\'' +
                ", result_code='" + resultCode + '\'' +
                ", user_id='" + userId + '\'' +
                ", isSuccess=" + isSuccess +
                '}';
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }

    public void setResultStatus(String resultStatus) {
        this.resultStatus = resultStatus;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }
}
