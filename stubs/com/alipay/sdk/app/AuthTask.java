// Stand-in for the Alipay SDK's sign-in (AuthTask): not the real SDK. Every sign-in answers
// not authorised (resultStatus 6001, user cancelled), so the caller takes its failed-login path.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {
    public AuthTask(Activity activity) {
    }

    public Map<String, String> authV2(String authInfo, boolean isShowLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "not authorised");
        result.put("result", "");
        return result;
    }
}
