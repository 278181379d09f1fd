/*
 * Pairs device details with slot configuration for an ad request; the class offers setters but no
 * getters.
 */
package com.vallaria.yoyoplat.bean;

/**
 * 广告请求入参
 */
public class AdRequestParams {

    private DeviceDTO device;


    private AdSlotConfig slotConfig;


    public void setDevice(DeviceDTO device) {
        this.device = device;
    }

    public void setSlotConfig(AdSlotConfig slotConfig) {
        this.slotConfig = slotConfig;
    }
}
