/*
 * Supplies fixed report event names for the fullscreen ad type. Each method returns one constant
 * string, whatever id it is given.
 */
package app.control.report;

public class FullscreenReport implements AdReportNames {
    @Override
    public String requestStart(String adId) {
        // A switch on a String dereferences the String, so a null adId throws NullPointerException
        // even though the switch has only a default branch. Any non-null id yields the same fixed
        // name.
        switch (adId){
            default:
                return "report_fullscreen_ad_request_start";
        }
    }

    @Override
    public String requestStart2(String adId) {
        switch (adId){
            default:
                return "report_fullscreen_ad_request_start2";
        }
    }

    @Override
    public String click(String adId) {
        switch (adId){
            default:
                return "report_fullscreen_ad_click";

        }
    }

    /**
     * The parameter is called adId here and result in the interface. Either way, the value is only
     * switched on and is never used in the result.
     */
    @Override
    public String requestEnd(String adId) {
        switch (adId){
            default:
                return "report_fullscreen_ad_request_end";
        }
    }

    @Override
    public String exposure(String adId) {
        switch (adId){
            default:
                return "report_fullscreen_ad_exposure";
        }
    }
}
