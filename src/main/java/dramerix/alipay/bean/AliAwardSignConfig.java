/*
 * Holds sign-in award settings, mostly plain values behind getters and setters. maxAmount is kept
 * as a comma-separated string, and getMaxAmount splits it into an array the first time it is read.
 * The split array is cached in maxAmountList. setMaxAmount clears that cache so that a new string
 * is split again on the next read.
 */
package dramerix.alipay.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class AliAwardSignConfig implements Serializable {
    private int id;
    private String totalAmount;
    private String maxAmount;
    private long queryRTAInterval;//获取rta配置间隔
    private boolean aliAuthSecurityNotice;//是否弹出警告窗
    private int aliNoticeInterval;//支付宝提现警告窗间隔
    private int aliPopInterval;//支付宝权益弹窗的弹出时间间隔
    private boolean createAliWidget;//是否创建支付宝提现组件,默认false
    private List<Integer> widgetEffectiveCondition;//组件生效的条件签到天数

    private int widgetNoticeInterval;//组件通知间隔时间,默认0


    /**
     * Lazily filled cache for getMaxAmount. setMaxAmount clears it so the next call rebuilds it.
     */
    private String[] maxAmountList = null;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    /**
     * Returns the cached array when there is one. Otherwise it splits maxAmount on commas, so
     * "1,5,10" gives ["1","5","10"]. A null or empty maxAmount returns null and caches nothing, so
     * later calls try the split again. Every caller gets the same cached array, so changing its
     * elements changes what later calls return.
     */
    public String[] getMaxAmount() {
        if (maxAmountList != null) {
            return maxAmountList;
        }
        if (!TextUtils.isEmpty(maxAmount)) {
            maxAmountList = maxAmount.split(",");
        }
        return maxAmountList;
    }

    public void setMaxAmount(String maxAmount) {
        this.maxAmount = maxAmount;
        // Dropping the cache here is what keeps getMaxAmount in step with the new string; without
        // it the old split would keep being returned.
        this.maxAmountList = null;
    }

    public long getQueryRTAInterval() {
        return queryRTAInterval;
    }

    public void setQueryRTAInterval(long queryRTAInterval) {
        this.queryRTAInterval = queryRTAInterval;
    }

    public boolean isAliAuthSecurityNotice() {
        return aliAuthSecurityNotice;
    }

    public void setAliAuthSecurityNotice(boolean aliAuthSecurityNotice) {
        this.aliAuthSecurityNotice = aliAuthSecurityNotice;
    }

    public int getAliNoticeInterval() {
        return aliNoticeInterval;
    }

    public void setAliNoticeInterval(int aliNoticeInterval) {
        this.aliNoticeInterval = aliNoticeInterval;
    }

    public int getAliPopInterval() {
        return aliPopInterval;
    }

    public void setAliPopInterval(int aliPopInterval) {
        this.aliPopInterval = aliPopInterval;
    }

    public boolean isCreateAliWidget() {
        return createAliWidget;
    }

    public void setCreateAliWidget(boolean createAliWidget) {
        this.createAliWidget = createAliWidget;
    }

    public List<Integer> getWidgetEffectiveCondition() {
        return widgetEffectiveCondition;
    }

    public void setWidgetEffectiveCondition(List<Integer> widgetEffectiveCondition) {
        this.widgetEffectiveCondition = widgetEffectiveCondition;
    }

    public int getWidgetNoticeInterval() {
        return widgetNoticeInterval;
    }

    public void setWidgetNoticeInterval(int widgetNoticeInterval) {
        this.widgetNoticeInterval = widgetNoticeInterval;
    }
}
