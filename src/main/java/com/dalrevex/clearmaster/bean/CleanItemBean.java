package com.dalrevex.clearmaster.bean;

import java.util.List;

/**
 * One row of a guide's clean list, read from guide_item_config.json. image names a drawable;
 * flag is the tag text picked from tags for this showing.
 */
public class CleanItemBean {
    private String title;
    private String image;
    private int status;
    private String flag;
    private List<TagBean> tags;

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public int getStatus() {
        return status;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public List<TagBean> getTags() {
        return tags;
    }

    /**
     * A tag: plain text, or (type 1) a format for a number picked from min to max.
     */
    public static class TagBean {
        private int type;
        private String text;
        private int min;
        private int max;

        public int getType() {
            return type;
        }

        public String getText() {
            return text;
        }

        public int getMin() {
            return min;
        }

        public int getMax() {
            return max;
        }
    }
}
