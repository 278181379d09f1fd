package app.utils;

import com.obrinex.fraud.report.EventReporter;

import java.util.HashMap;

/**
 * Reports of the file list pages' clean button.
 */
public class ReportUtils {

    /**
     * The page's clean type names the page in "from"; the caller's params are merged last.
     */
    public static void reportCleanClick(int type, HashMap<String, String> params) {
        HashMap<String, String> map = new HashMap<>();
        map.put("from", SceneReporter.getTitle(type));
        if (params != null && params.size() > 0) {
            map.putAll(params);
        }
        EventReporter.reportEvent("report_inner_clean_click", map);
    }
}
