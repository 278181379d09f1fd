/*
 * Models the decoded body of the clean configuration response: the root object that
 * CleanConfigResp produces from its resp_data field or from its compressed string, grouping one
 * sub-configuration per JSON key. Each field is a plain getter and setter pair with no logic, so
 * any section the server leaves out stays null. Callers must check for null before reading a
 * section, including cleanCommonConfig before relying on the defaults declared in
 * CleanCommonConfig.
 */
package com.dalrevex.clearmaster.bean;

import dramerix.alipay.bean.AliAwardSignConfig;
import dramerix.alipay.bean.TaskAwardFunctionConfig;

import com.google.gson.annotations.SerializedName;
import com.obrinex.fraud.bean.CleanTypeIntervalConfigBean;
import com.obrinex.fraud.bean.DeepCleanConfigBean;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of an instance succeeds only if every non-null nested object it holds is
 * itself Serializable.
 */
public class CleanConfigBean implements Serializable {

    /**
     * Stored as a long; nothing here converts or checks it, so it is exactly what the JSON
     * carried, or 0 when the key is absent.
     */
    private long systemTime;

    private TabListBean tabConfig;

    private CleanCommonConfig cleanCommonConfig;

    private StartUserPathConfigBean startUserPathConfig;

    private UserPathIntervalBean userPathInterval;

    private CleanTypeIntervalConfigBean cleanTypeInterval;

    /**
     * Parsed from the JSON key "newUserActiveBackstageConfig", so the field and accessor names
     * differ from the wire name.
     */
    @SerializedName("newUserActiveBackstageConfig")
    private NewUserActiveReportBean newUserActiveReportBean;

    /**
     * Maps to the key "guideConfig", separate from the list under "guideConfigs" below; the two
     * are parsed independently.
     */
    private GuideConfigBean guideConfig;

    /**
     * Parsed from the key "deepCleanFunctionRecommendConfigs"; null when absent, and otherwise the
     * element order follows the JSON array.
     */
    @SerializedName("deepCleanFunctionRecommendConfigs")
    private List<DeepCleanConfigBean> deepCleanConfig;

    private TaskAwardFunctionConfig taskAwardFunctionConfig;

    private AliAwardSignConfig aliAwardSignConfig;

    /**
     * List under the key "guideConfigs"; null when the key is absent and empty when the array is
     * empty.
     */
    private List<NetworkGuideConfigsBean> guideConfigs;

    public long getSystemTime() {
        return systemTime;
    }

    public void setSystemTime(long systemTime) {
        this.systemTime = systemTime;
    }

    public TabListBean getTabConfig() {
        return tabConfig;
    }

    public void setTabConfig(TabListBean tabConfig) {
        this.tabConfig = tabConfig;
    }

    public CleanCommonConfig getCleanCommonConfig() {
        return cleanCommonConfig;
    }

    public void setCleanCommonConfig(CleanCommonConfig cleanCommonConfig) {
        this.cleanCommonConfig = cleanCommonConfig;
    }

    public StartUserPathConfigBean getStartUserPathConfig() {
        return startUserPathConfig;
    }

    public void setStartUserPathConfig(StartUserPathConfigBean startUserPathConfig) {
        this.startUserPathConfig = startUserPathConfig;
    }

    public UserPathIntervalBean getUserPathInterval() {
        return userPathInterval;
    }

    public void setUserPathInterval(UserPathIntervalBean userPathInterval) {
        this.userPathInterval = userPathInterval;
    }

    public CleanTypeIntervalConfigBean getCleanTypeInterval() {
        return cleanTypeInterval;
    }

    public void setCleanTypeInterval(CleanTypeIntervalConfigBean cleanTypeInterval) {
        this.cleanTypeInterval = cleanTypeInterval;
    }

    public NewUserActiveReportBean getNewUserActiveReportBean() {
        return newUserActiveReportBean;
    }

    public void setNewUserActiveReportBean(NewUserActiveReportBean newUserActiveReportBean) {
        this.newUserActiveReportBean = newUserActiveReportBean;
    }

    public GuideConfigBean getGuideConfig() {
        return guideConfig;
    }

    public void setGuideConfig(GuideConfigBean guideConfig) {
        this.guideConfig = guideConfig;
    }

    public List<DeepCleanConfigBean> getDeepCleanConfig() {
        return deepCleanConfig;
    }

    public void setDeepCleanConfig(List<DeepCleanConfigBean> deepCleanConfig) {
        this.deepCleanConfig = deepCleanConfig;
    }

    public TaskAwardFunctionConfig getTaskAwardFunctionConfig() {
        return taskAwardFunctionConfig;
    }

    public void setTaskAwardFunctionConfig(TaskAwardFunctionConfig taskAwardFunctionConfig) {
        this.taskAwardFunctionConfig = taskAwardFunctionConfig;
    }

    public AliAwardSignConfig getAliAwardSignConfig() {
        return aliAwardSignConfig;
    }

    public void setAliAwardSignConfig(AliAwardSignConfig aliAwardSignConfig) {
        this.aliAwardSignConfig = aliAwardSignConfig;
    }

    public List<NetworkGuideConfigsBean> getGuideConfigs() {
        return guideConfigs;
    }

    public void setGuideConfigs(List<NetworkGuideConfigsBean> guideConfigs) {
        this.guideConfigs = guideConfigs;
    }
}
