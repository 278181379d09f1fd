/*
 * Offers two static helpers. One only writes a debug log entry for a notice request. The other
 * maps a numeric path type to a display label.
 */
package dramerix.subNotice;

import com.obrinex.fraud.bean.AdConfigBean;
import com.obrinex.fraud.LogHelper;
import com.vallaria.ad.main.YoYoAd;

public class SubNoticeUtils {
    // Only logs the call; no notice is shown.
    public static void showNotice(YoYoAd yoYoAd, AdConfigBean adConfigBean, String page, String pathName) {
        LogHelper.d("SubNoticeUtils", "showNoticeIfNeed ");
    }

    /**
     * Types 44 and 60 get their own labels, and 39, 40 and 20 map to fixed strings. Any other
     * value falls back to its decimal text, so 7 yields "7".
     */
    public static String getPathLabel(int pathType) {
        if (pathType != 44 && pathType != 60) {
            if (pathType == 39) {
                return "路径";
            } else if (pathType == 40) {
                return  "路径直流";
            } else if (pathType == 20) {
                return "out";
            } else {
                return String.valueOf(pathType);
            }
        }
        // Only 44 or 60 reach this line, so any value that is not 44 is 60.
        return pathType == 44 ? "路径清理" : "底部";
    }
}
