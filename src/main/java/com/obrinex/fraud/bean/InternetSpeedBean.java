package com.obrinex.fraud.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The speed gauge of the network test: each band of speeds and the arc of the dial it covers.
 */
public class InternetSpeedBean implements Serializable {
    private List<SpeedBean> speedList;

    public List<SpeedBean> getSpeedList() {
        return speedList;
    }

    public void setSpeedList(List<SpeedBean> speedList) {
        this.speedList = speedList;
    }

    public static class SpeedBean implements Serializable {
        private int startSpeed;
        private int endSpeed;
        private int startAngle;
        private int endAngle;

        public int getStartSpeed() {
            return startSpeed;
        }

        public int getEndSpeed() {
            return endSpeed;
        }

        public int getStartAngle() {
            return startAngle;
        }

        public int getEndAngle() {
            return endAngle;
        }
    }
}
