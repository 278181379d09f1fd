/*
 * Carries a sign-in status: a list of extract configs, sign and bind-failure flags, a count held
 * as a string and a completion value. All of them go through plain getters and setters with no
 * logic of their own.
 */
package dramerix.alipay.bean;

import java.io.Serializable;
import java.util.List;

public class AlipaySignBean implements Serializable {

    /**
     * Stays null until set; no empty list is made by default.
     */
    private List<AlipayExtractConfigBean> alipayExtractConfig;
    private int status;
    private int isSign;//打卡状态

    private int isAlipayBindFail;//获取支付宝绑定状态错误,默认是0
    /**
     * The count is a String, so any numeric use needs parsing by the caller.
     */
    private String sum;//支付宝签到次数
    private int allComplete;

    public List<AlipayExtractConfigBean> getAlipayExtractConfig() {
        return alipayExtractConfig;
    }

    public void setAlipayExtractConfig(List<AlipayExtractConfigBean> alipayExtractConfig) {
        this.alipayExtractConfig = alipayExtractConfig;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIsSign() {
        return isSign;
    }

    public void setIsSign(int isSign) {
        this.isSign = isSign;
    }

    public int getIsAlipayBindFail() {
        return isAlipayBindFail;
    }

    public void setIsAlipayBindFail(int isAlipayBindFail) {
        this.isAlipayBindFail = isAlipayBindFail;
    }

    public String getSum() {
        return sum;
    }

    public void setSum(String sum) {
        this.sum = sum;
    }

    public int getAllComplete() {
        return allComplete;
    }

    public void setAllComplete(int allComplete) {
        this.allComplete = allComplete;
    }
}
