package dramerix.alipay.bean;

import com.google.gson.annotations.SerializedName;
import com.obrinex.fraud.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of the transfer call (/clean-master/router/aliTrans).
 */
public class AliTransResp extends BaseBean implements Serializable {

    @SerializedName("resp_data")
    private AliTransBean aliTransBean;

    public AliTransBean getAliTransBean() {
        return aliTransBean;
    }

    @Override
    public String toString() {
        return "AliTransResp{status=" + getResp_status() + ", aliTransBean=" + aliTransBean + '}';
    }

    /**
     * The transfer: amount paid, the server's clock (for status 1206), the sign-in state after a
     * sign-in transfer and the RTA tags of the user.
     */
    public static class AliTransBean implements Serializable {
        private String amount;
        private String msg;
        private long systemTime;
        private long signTime;
        private int days;
        private List<String> rtaInfoList;

        public String getAmount() {
            return amount;
        }

        public String getMsg() {
            return msg;
        }

        public long getSystemTime() {
            return systemTime;
        }

        public long getSignTime() {
            return signTime;
        }

        public int getDays() {
            return days;
        }

        public List<String> getRtaInfoList() {
            return rtaInfoList;
        }

        @Override
        public String toString() {
            return "AliTransBean{amount=" + amount + ", msg=" + msg + ", systemTime=" + systemTime
                    + ", signTime=" + signTime + ", days=" + days + ", rtaInfoList=" + rtaInfoList + '}';
        }
    }
}
