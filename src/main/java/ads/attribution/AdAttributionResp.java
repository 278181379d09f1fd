package ads.attribution;

/** Answer to an attribution event report: whether the event matched an ad, and the server's time. */
public class AdAttributionResp {
    private String resp_status;
    private String resp_info;
    private AdAttributionResultBean resp_data;

    public String getResp_status() { return resp_status; }
    public AdAttributionResultBean getAdAttributionResultBean() { return resp_data; }

    @Override
    public String toString() {
        return "AdAttributionResp{resp_status=" + resp_status + ", resp_info=" + resp_info + "}";
    }

    public static class AdAttributionResultBean {
        private boolean matchReport;
        private long systemTime;

        public boolean isMatchReport() { return matchReport; }
        public long getSystemTime() { return systemTime; }
    }
}
