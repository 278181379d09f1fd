package com.obrinex.fraud.bean;

import java.io.Serializable;

/**
 * The desktop notice settings of the config.
 */
public class DeskNoticePlusConfigBean implements Serializable {
    private int adPlacement;

    public int getAdPlacement() {
        return adPlacement;
    }
}
