/*
 * Wraps a response whose resp_data JSON field is mapped by Gson's SerializedName onto an inner
 * RtaBean. That bean holds a flag for whether fund flow is returned and a list of tag ids. Neither
 * class adds logic beyond accessors and toString.
 */
package dramerix.alipay.bean;

import com.google.gson.annotations.SerializedName;
import com.obrinex.fraud.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class RtaResp extends BaseBean implements Serializable {

    @SerializedName("resp_data")
    private RtaBean rtaBean;

    public RtaBean getRtaBean() {
        return rtaBean;
    }

    public void setRtaBean(RtaBean rtaBean) {
        this.rtaBean = rtaBean;
    }

    @Override
    public String toString() {
        return "RtaResp{" +
                "rtaBean=" + rtaBean +
                '}';
    }

    /**
     * As a non-static inner class, each RtaBean needs an enclosing RtaResp instance. Its three int
     * constants are compile-time values, so they can sit inside this inner class.
     */
    public class RtaBean implements Serializable {

        /**
         * The constants number the tags 1 and 2, with 3 for an unknown tag.
         */
        public static final int RTA_TYPE_NULL = 3;//未知类型
        public static final int RTA_TYPE_TAG_001 = 1;//rta标签id为001
        public static final int RTA_TYPE_TAG_002 = 2;//rta标签id为002

        private boolean requiredFlow;//是否需要返回的资金流水 true:返回 false:不返回
        private List<String> rtaInfoList;//rta标签id一个或者个，取值范围：001,002

        public boolean isRequiredFlow() {
            return requiredFlow;
        }

        public void setRequiredFlow(boolean requiredFlow) {
            this.requiredFlow = requiredFlow;
        }

        public List<String> getRtaInfoList() {
            return rtaInfoList;
        }

        public void setRtaInfoList(List<String> rtaInfoList) {
            this.rtaInfoList = rtaInfoList;
        }

        @Override
        public String toString() {
            return "RtaBean{" +
                    "requiredFlow=" + requiredFlow +
                    ", rtaInfoList=" + rtaInfoList +
                    '}';
        }
    }

}
