package dramerix.alipay.bean;

import com.google.gson.annotations.SerializedName;
import com.obrinex.fraud.bean.BaseBean;

import java.io.Serializable;

/**
 * Answer of the signature call (/clean-master/router/aliSignature): the auth info to hand to
 * Alipay, and the server's clock for status 1206.
 */
public class AliSignResp extends BaseBean implements Serializable {

    @SerializedName("resp_data")
    private AliSignBean aliSignBean;

    public AliSignBean getAliSignBean() {
        return aliSignBean;
    }

    @Override
    public String toString() {
        return "AliSignResp{status=" + getResp_status() + ", aliSignBean=" + aliSignBean + '}';
    }

    public static class AliSignBean implements Serializable {
        private String url;
        private long systemTime;

        public String getUrl() {
            return url;
        }

        public long getSystemTime() {
            return systemTime;
        }

        @Override
        public String toString() {
            return "AliSignBean{url=" + url + ", systemTime=" + systemTime + '}';
        }
    }
}
