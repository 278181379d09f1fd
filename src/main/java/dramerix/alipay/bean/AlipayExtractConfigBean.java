package dramerix.alipay.bean;

import java.io.Serializable;

/**
 * One day of the sign-in calendar: the amount shown and its state (1 open, 2 signed).
 */
public class AlipayExtractConfigBean implements Serializable {
    private int id;
    private String showAmount;
    private int status;

    public int getId() {
        return id;
    }

    public String getShowAmount() {
        return showAmount;
    }

    public void setShowAmount(String showAmount) {
        this.showAmount = showAmount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
