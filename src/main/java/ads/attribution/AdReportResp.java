package ads.attribution;

import java.util.HashMap;

/** Answer to an ad show report: status, and the server's time and the ecpm of each ad source. */
public class AdReportResp {
    private String resp_status;
    private String resp_info;
    private AdReportBean resp_data;

    public String getResp_status() { return resp_status; }
    public String getResp_info() { return resp_info; }
    public AdReportBean getAdReportBean() { return resp_data; }

    @Override
    public String toString() {
        return "AdReportResp{resp_status=" + resp_status + ", resp_info=" + resp_info + "}";
    }

    public static class AdReportBean {
        private long systemTime;
        private HashMap<String, Double> ecpmMap;

        public long getSystemTime() { return systemTime; }
        public HashMap<String, Double> getEcpmMap() { return ecpmMap; }
    }
}
