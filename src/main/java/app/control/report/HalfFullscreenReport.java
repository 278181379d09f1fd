/*
 * Supplies fixed report event names for the half-fullscreen ad type.
 */
package app.control.report;

/**
 * Unlike the other report classes, these methods never read their argument, so a null id is
 * accepted and ignored.
 */
public class HalfFullscreenReport implements AdReportNames {
    @Override
    public String requestStart(String adId) {
        return "report_half_fullscreen_ad_request_start";
    }

    @Override
    public String requestStart2(String adId) {
        return "report_half_fullscreen_ad_request_start2";
    }

    @Override
    public String click(String adId) {
        return "report_half_fullscreen_ad_click";
    }

    @Override
    public String requestEnd(String result) {
        return "report_half_fullscreen_ad_request_end";
    }

    @Override
    public String exposure(String adId) {
        return "report_half_fullscreen_ad_exposure";
    }
}
