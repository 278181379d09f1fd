package com.obrinex.fraud.feed.bean;

import java.io.Serializable;

/**
 * The news of the app's own feed.
 */
public class NewsListBean implements Serializable {

    /** One news item: its id, title, source, reads and images (JSON text of img1..img3). */
    public static class RespDataBean implements Serializable {
        private String id;
        private String title;
        private String source;
        private int readCnt;
        private String smallImgs;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getSource() {
            return source;
        }

        public int getReadCnt() {
            return readCnt;
        }

        public String getSmallImgs() {
            return smallImgs;
        }
    }
}
