package com.obrinex.fraud.bean;

import java.io.Serializable;

/**
 * Minutes a function stays unlocked after its ad was watched, per function.
 */
public class CleanTypeIntervalConfigBean implements Serializable {
    private int installPackageCleanUnlockTime;
    private int virusCheckUnlockTime;
    private int malwareCheckUnlockTime;
    private int phoneAccelerateUnlockTime;
    private int phoneCoolingUnlockTime;
    private int netWorkAccelerateUnlockTime;
    private int paySecurityUnlockTime;
    private int batteryHealthProtectUnlockTime;
    private int wechatAccountCheckUnlockTime;
    private int wechatCleanUnlockTime;
    private int wifiSecurityUnlockTime;
    private int antiFraudUnlockTime;
    private int bigFileCleanUnlockTime;
    private int consumePowerOptimizationUnlockTime;
    private int obvaLioUnlockTime;
    private int virusDepotUpdateUnlockTime;
    private int meizuFragmentCleanUnlockTime;
    private int videoCleanUnlockTime;
    private int dataMonitorUnlockTime;
    private int adCleanUnlockTime;
    private int obvaLioExecuteInterval;
    private int phoneAccelerateExecuteInterval;
    private int antiFraudExecuteInterval;
    private int malwareCheckExecuteInterval;
    private int wechatCleanExecuteInterval;
    private int virusCheckExecuteInterval;
    private int netWorkAccelerateExecuteInterval;
    private int consumePowerOptimizationExecuteInterval;
    private int meizuFragmentCleanExecuteInterval;
    private int batteryHealthProtectExecuteInterval;
    private int phoneCoolingExecuteInterval;
    private int wechatAccountCheckExecuteInterval;
    private int paySecurityExecuteInterval;
    private int virusDepotUpdateExecuteInterval;
    private int installPackageCleanExecuteInterval;
    private int bigFileCleanExecuteInterval;
    private int appManageExecuteInterval;
    private int videoCleanExecuteInterval;
    private int wifiSecurityExecuteInterval;
    private int dataMonitorExecuteInterval;
    private int adCleanExecuteInterval;
    private int obvaLioDisplayInterval;
    private int phoneAccelerateDisplayInterval;
    private int antiFraudDisplayInterval;
    private int malwareCheckDisplayInterval;
    private int wechatCleanDisplayInterval;
    private int virusCheckDisplayInterval;
    private int netWorkAccelerateDisplayInterval;
    private int consumePowerOptimizationDisplayInterval;
    private int meizuFragmentCleanDisplayInterval;
    private int batteryHealthProtectDisplayInterval;
    private int phoneCoolingDisplayInterval;
    private int wechatAccountCheckDisplayInterval;
    private int paySecurityDisplayInterval;
    private int virusDepotUpdateDisplayInterval;
    private int installPackageCleanDisplayInterval;
    private int bigFileCleanDisplayInterval;
    private int appManageDisplayInterval;
    private int videoCleanDisplayInterval;
    private int wifiSecurityDisplayInterval;
    private int dataMonitorDisplayInterval;
    private int adCleanDisplayInterval;

    public int getInstallPackageCleanUnlockTime() {
        return installPackageCleanUnlockTime;
    }

    public int getVirusCheckUnlockTime() {
        return virusCheckUnlockTime;
    }

    public int getMalwareCheckUnlockTime() {
        return malwareCheckUnlockTime;
    }

    public int getPhoneAccelerateUnlockTime() {
        return phoneAccelerateUnlockTime;
    }

    public int getPhoneCoolingUnlockTime() {
        return phoneCoolingUnlockTime;
    }

    public int getNetWorkAccelerateUnlockTime() {
        return netWorkAccelerateUnlockTime;
    }

    public int getPaySecurityUnlockTime() {
        return paySecurityUnlockTime;
    }

    public int getBatteryHealthProtectUnlockTime() {
        return batteryHealthProtectUnlockTime;
    }

    public int getWechatAccountCheckUnlockTime() {
        return wechatAccountCheckUnlockTime;
    }

    public int getWechatCleanUnlockTime() {
        return wechatCleanUnlockTime;
    }

    public int getWifiSecurityUnlockTime() {
        return wifiSecurityUnlockTime;
    }

    public int getAntiFraudUnlockTime() {
        return antiFraudUnlockTime;
    }

    public int getBigFileCleanUnlockTime() {
        return bigFileCleanUnlockTime;
    }

    public int getConsumePowerOptimizationUnlockTime() {
        return consumePowerOptimizationUnlockTime;
    }

    public int getObvaLioUnlockTime() {
        return obvaLioUnlockTime;
    }

    public int getVirusDepotUpdateUnlockTime() {
        return virusDepotUpdateUnlockTime;
    }

    public int getMeizuFragmentCleanUnlockTime() {
        return meizuFragmentCleanUnlockTime;
    }

    public int getVideoCleanUnlockTime() {
        return videoCleanUnlockTime;
    }

    public int getDataMonitorUnlockTime() {
        return dataMonitorUnlockTime;
    }

    public int getAdCleanUnlockTime() {
        return adCleanUnlockTime;
    }

    public int getObvaLioExecuteInterval() {
        return obvaLioExecuteInterval;
    }

    public int getPhoneAccelerateExecuteInterval() {
        return phoneAccelerateExecuteInterval;
    }

    public int getAntiFraudExecuteInterval() {
        return antiFraudExecuteInterval;
    }

    public int getMalwareCheckExecuteInterval() {
        return malwareCheckExecuteInterval;
    }

    public int getWechatCleanExecuteInterval() {
        return wechatCleanExecuteInterval;
    }

    public int getVirusCheckExecuteInterval() {
        return virusCheckExecuteInterval;
    }

    public int getNetWorkAccelerateExecuteInterval() {
        return netWorkAccelerateExecuteInterval;
    }

    public int getConsumePowerOptimizationExecuteInterval() {
        return consumePowerOptimizationExecuteInterval;
    }

    public int getMeizuFragmentCleanExecuteInterval() {
        return meizuFragmentCleanExecuteInterval;
    }

    public int getBatteryHealthProtectExecuteInterval() {
        return batteryHealthProtectExecuteInterval;
    }

    public int getPhoneCoolingExecuteInterval() {
        return phoneCoolingExecuteInterval;
    }

    public int getWechatAccountCheckExecuteInterval() {
        return wechatAccountCheckExecuteInterval;
    }

    public int getPaySecurityExecuteInterval() {
        return paySecurityExecuteInterval;
    }

    public int getVirusDepotUpdateExecuteInterval() {
        return virusDepotUpdateExecuteInterval;
    }

    public int getInstallPackageCleanExecuteInterval() {
        return installPackageCleanExecuteInterval;
    }

    public int getBigFileCleanExecuteInterval() {
        return bigFileCleanExecuteInterval;
    }

    public int getAppManageExecuteInterval() {
        return appManageExecuteInterval;
    }

    public int getVideoCleanExecuteInterval() {
        return videoCleanExecuteInterval;
    }

    public int getWifiSecurityExecuteInterval() {
        return wifiSecurityExecuteInterval;
    }

    public int getDataMonitorExecuteInterval() {
        return dataMonitorExecuteInterval;
    }

    public int getAdCleanExecuteInterval() {
        return adCleanExecuteInterval;
    }

    public int getObvaLioDisplayInterval() {
        return obvaLioDisplayInterval;
    }

    public int getPhoneAccelerateDisplayInterval() {
        return phoneAccelerateDisplayInterval;
    }

    public int getAntiFraudDisplayInterval() {
        return antiFraudDisplayInterval;
    }

    public int getMalwareCheckDisplayInterval() {
        return malwareCheckDisplayInterval;
    }

    public int getWechatCleanDisplayInterval() {
        return wechatCleanDisplayInterval;
    }

    public int getVirusCheckDisplayInterval() {
        return virusCheckDisplayInterval;
    }

    public int getNetWorkAccelerateDisplayInterval() {
        return netWorkAccelerateDisplayInterval;
    }

    public int getConsumePowerOptimizationDisplayInterval() {
        return consumePowerOptimizationDisplayInterval;
    }

    public int getMeizuFragmentCleanDisplayInterval() {
        return meizuFragmentCleanDisplayInterval;
    }

    public int getBatteryHealthProtectDisplayInterval() {
        return batteryHealthProtectDisplayInterval;
    }

    public int getPhoneCoolingDisplayInterval() {
        return phoneCoolingDisplayInterval;
    }

    public int getWechatAccountCheckDisplayInterval() {
        return wechatAccountCheckDisplayInterval;
    }

    public int getPaySecurityDisplayInterval() {
        return paySecurityDisplayInterval;
    }

    public int getVirusDepotUpdateDisplayInterval() {
        return virusDepotUpdateDisplayInterval;
    }

    public int getInstallPackageCleanDisplayInterval() {
        return installPackageCleanDisplayInterval;
    }

    public int getBigFileCleanDisplayInterval() {
        return bigFileCleanDisplayInterval;
    }

    public int getAppManageDisplayInterval() {
        return appManageDisplayInterval;
    }

    public int getVideoCleanDisplayInterval() {
        return videoCleanDisplayInterval;
    }

    public int getWifiSecurityDisplayInterval() {
        return wifiSecurityDisplayInterval;
    }

    public int getDataMonitorDisplayInterval() {
        return dataMonitorDisplayInterval;
    }

    public int getAdCleanDisplayInterval() {
        return adCleanDisplayInterval;
    }
}
