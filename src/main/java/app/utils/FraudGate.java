package app.utils;

import android.content.Context;

import com.obrinex.fraud.InitApp;

public class FraudGate {
    private static Boolean cachedResult = null;

    public static boolean isEnabled() {
        return true;
    }

    public static boolean isAllowed() {
        return isAllowed(InitApp.getAppContext());
    }

    public static boolean isAllowed(android.content.Context context) {
        if (com.obrinex.fraud.utils.ConfigUtils.getInstance().isInProtectTime(context)) {
            return false;
        }
        if (!isEnabled()) {
            if (cachedResult != null) {
                return cachedResult;
            }
            cachedResult = false;
            return cachedResult;
        }
        cachedResult = com.obrinex.fraud.utils.ConfigUtils.getInstance().getAttributeSource(context) > 0;
        return cachedResult;
    }

    public static void setCachedResult(Boolean value) {
        cachedResult = value;
    }
}
