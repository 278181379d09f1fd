/*
 * Plain record for one ad showing: an optional id, the eCPM value as a double, the show time as a
 * long, and two int codes for ad type and ad scene. EcpmBeanDao reads and writes it, one column
 * per field.
 */
package com.obrinex.fraud.ecpm;

public class EcpmBean {
    /**
     * Null means the row has not been inserted yet. After insert, the DAO writes the generated row
     * id back into this field.
     */
    private Long id;
    private double ecpm;

    private long showTime;

    private int adType;

    private int adScene;

    /**
     * Argument order matches the DAO's column order, which is id, ecpm, showTime, adType, adScene.
     * readEntity relies on this order.
     */
    public EcpmBean(Long id, double ecpm, long showTime, int adType,
            int adScene) {
        this.id = id;
        this.ecpm = ecpm;
        this.showTime = showTime;
        this.adType = adType;
        this.adScene = adScene;
    }

    public EcpmBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public double getEcpm() {
        return ecpm;
    }

    public void setEcpm(double ecpm) {
        this.ecpm = ecpm;
    }

    public long getShowTime() {
        return showTime;
    }

    public void setShowTime(long showTime) {
        this.showTime = showTime;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public int getAdScene() {
        return adScene;
    }

    public void setAdScene(int adScene) {
        this.adScene = adScene;
    }
}
