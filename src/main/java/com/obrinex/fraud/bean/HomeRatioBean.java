package com.obrinex.fraud.bean;

import java.io.Serializable;

/**
 * The share a channel adds to the junk found.
 */
public class HomeRatioBean implements Serializable {

    /** ratio is a percentage of the size found; addValue a size in bytes added to it. */
    public static class ChannelRatio implements Serializable {
        private int ratio;
        private long addValue;

        public int getRatio() {
            return ratio;
        }

        public void setRatio(int ratio) {
            this.ratio = ratio;
        }

        public long getAddValue() {
            return addValue;
        }

        public void setAddValue(long addValue) {
            this.addValue = addValue;
        }

        /** Nothing is added. */
        public boolean isEmpty() {
            return ratio == 0 && addValue == 0;
        }
    }
}
