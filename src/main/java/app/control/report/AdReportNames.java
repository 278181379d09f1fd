/*
 * Maps an ad id, or a request result, to the name of a report event.
 */
package app.control.report;

public interface AdReportNames {
    String requestStart(String adId);

    String requestStart2(String adId);

    String click(String adId);

    String requestEnd(String result);

    String exposure(String adId);
}
