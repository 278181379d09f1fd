/*
 * Decides whether the current device state appears in a list of configured status codes. One code
 * comes from the number of days since the wallet was last used, and another is mapped from the
 * scan's fraud level. isValidStatus is true when either code is in the list, and a null or empty
 * list always gives false.
 */
package com.obrinex.fraud.utils;

import app.control.ScanStateManager;

import com.obrinex.fraud.LogHelper;

import java.util.List;

public class StatusChecker {
    private static final String TAG = "StatusChecker";
    public static boolean isValidStatus(List<Integer> statusList) {
        if (statusList != null && statusList.size() > 0) {
            if (checkWalletStatus(statusList) || checkSecurityStatus(statusList)) {
                return true;
            }
            LogHelper.Logger.w(TAG, "not valid ");
        }
        return false;
    }

    public static boolean checkWalletStatus(List<Integer> statusList) {
        long last = PreferenceUtils.getLastUseWalletTime();
        long currentTimeMillis = System.currentTimeMillis();
        // Whole days between now and the last wallet use; the absolute value makes a future
        // timestamp count as well. Days map as 0→7, 1→8, 2–4→9 and more→10, so 36 hours gives 1
        // and status 8.
        int i = (int) (Math.abs(currentTimeMillis - last) / (24 * 60 * 60 * 1000));
        int status = 0;
        if (i <= 0) {
            status = 7;
        } else if (i <= 1) {
            status = 8;
        } else if (i <= 4) {
            status = 9;
        } else {
            status = 10;
        }
        LogHelper.Logger.w(TAG, "wallet status = " + status);
        return statusList.contains(status);
    }

    public static boolean checkSecurityStatus(List<Integer> statusList) {
        int fraudLevel = ScanStateManager.getInstance().getFraudLevel();
        int status = 0;
        switch (fraudLevel) {
            case 1:
                status = 15;
                break;
            case 2:
                status = 12;
                break;
            case 3:
                status = 13;
                break;
            case 4:
                status = 14;
                break;
            case 5:
            case 6:
                status = 0;
                break;
            case 7:
                status = 11;
                break;
            default:
                status = 0;
                break;
        }
        LogHelper.Logger.w(TAG, "security status = " + status);
        // Levels 5, 6 and any unknown level map to 0, which never matches, even when 0 is in the
        // list.
        return status > 0 && statusList.contains(status);
    }
}
