package ads.attribution;

/** Answer to the attribution source query: where the user came from, and the server's time. */
public class AttributionSourceResp {
    private String resp_status;
    private String resp_info;
    private AttributionSourceBean resp_data;

    public String getResp_status() { return resp_status; }
    public String getResp_info() { return resp_info; }
    public AttributionSourceBean getAttributionSourceBean() { return resp_data; }

    @Override
    public String toString() {
        return "AttributionSourceResp{resp_status=" + resp_status + ", resp_info=" + resp_info + "}";
    }

    public static class AttributionSourceBean {
        private int source = -1;
        private int areaType;
        private long systemTime;

        public int getSource() { return source; }
        public int getAreaType() { return areaType; }
        public long getSystemTime() { return systemTime; }
    }
}
