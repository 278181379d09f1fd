/*
 * Models a before-and-after result, where each side is an ItemsBean of five TagBean lists, item1
 * to item5, and each TagBean holds text, a type and a min and max pair. All accessors are plain
 * get and set with no copying, so callers share the lists and objects they pass in.
 */
package com.dalrevex.clearmaster.bean;

import java.util.List;

public class WifiResultItemBean {

    private ItemsBean before;

    private ItemsBean after;

    public ItemsBean getBefore() {
        return before;
    }

    public void setBefore(ItemsBean before) {
        this.before = before;
    }

    public ItemsBean getAfter() {
        return after;
    }

    public void setAfter(ItemsBean after) {
        this.after = after;
    }

    /**
     * A non-static inner class, so creating one with new needs an enclosing WifiResultItemBean
     * instance.
     */
    public class ItemsBean {
        /**
         * Each list is null until set; callers must check before iterating.
         */
        private List<TagBean> item1;
        private List<TagBean> item2;
        private List<TagBean> item3;
        private List<TagBean> item4;
        private List<TagBean> item5;

        public List<TagBean> getItem1() {
            return item1;
        }

        public void setItem1(List<TagBean> item1) {
            this.item1 = item1;
        }

        public List<TagBean> getItem2() {
            return item2;
        }

        public void setItem2(List<TagBean> item2) {
            this.item2 = item2;
        }

        public List<TagBean> getItem3() {
            return item3;
        }

        public void setItem3(List<TagBean> item3) {
            this.item3 = item3;
        }

        public List<TagBean> getItem4() {
            return item4;
        }

        public void setItem4(List<TagBean> item4) {
            this.item4 = item4;
        }

        public List<TagBean> getItem5() {
            return item5;
        }

        public void setItem5(List<TagBean> item5) {
            this.item5 = item5;
        }
    }

    /**
     * The two constants name the values 0 and 1 for type; setType stores any int without checking.
     */
    public class TagBean{
        public static final int TYPE_NOR = 0;
        public static final int TYPE_RANDOM = 1;
        private String text;
        private int type;
        /**
         * max and min are stored independently, so nothing keeps min at or below max.
         */
        private float max;
        private float min;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public float getMax() {
            return max;
        }

        public void setMax(float max) {
            this.max = max;
        }

        public float getMin() {
            return min;
        }

        public void setMin(float min) {
            this.min = min;
        }
    }
}
