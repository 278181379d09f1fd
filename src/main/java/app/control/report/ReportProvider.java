/*
 * Chooses a set of report names from an integer ad type code and forwards each event lookup to it.
 * Code 1 gives the single-ad names, 2 the fullscreen names, 3 the half-fullscreen names, and any
 * other code the single-ad names.
 */
package app.control.report;

public class ReportProvider {

    /**
     * Created on first use and then reused. The null checks and assignments are not synchronized,
     * so concurrent first calls may each build an instance. The report objects hold no state.
     */
    private static SingleAdReport singleAdReport;
    private static FullscreenReport fullscreenReport;
    private static HalfFullscreenReport halfFullscreenReport;

    public static AdReportNames getReport(int type) {
        switch (type) {
            case 1:
                if (singleAdReport == null) {
                    singleAdReport = new SingleAdReport();
                }
                return singleAdReport;
            case 2:
                if (fullscreenReport == null) {
                    fullscreenReport = new FullscreenReport();
                }
                return fullscreenReport;
            case 3:
                if (halfFullscreenReport == null) {
                    halfFullscreenReport = new HalfFullscreenReport();
                }
                return halfFullscreenReport;
            // Unknown codes get a new, uncached SingleAdReport on every call. For example, type 0
            // or 4 yields "report_result_single_ad_click" from click.
            default:
                return new SingleAdReport();
        }
    }

    /**
     * Each static helper resolves the type on every call. For example, requestStart(2, id) returns
     * "report_fullscreen_ad_request_start".
     */
    public static String requestStart(int type, String adId) {
        return getReport(type).requestStart(adId);
    }

    public static String requestStart2(int type, String adId) {
        return getReport(type).requestStart2(adId);

    }

    public static String click(int type, String adId) {
        return getReport(type).click(adId);

    }

    public static String requestEnd(int type, String result) {
        return getReport(type).requestEnd(result);

    }

    public static String exposure(int type, String adId) {
        return getReport(type).exposure(adId);

    }
}
