/*
 * Picks up to three home-screen labels from a shuffled item list, keeps them in the static
 * cachedTagInfo and stores them as JSON under "tag_info" in the "home_tag" SPUtils store,
 * regenerating at most once per 24 hours. rebuildTagInfo is the only method that fills the static
 * cache, so findTagItem and markTagSeen find nothing until it has run in the process. getTagTitle
 * supplies each label's text, some of it picked at random on every call, and markSeenByFeature
 * translates feature numbers into the tag types that markTagSeen flags and persists. findTagItem
 * can also build a tag that is never stored, for one type that depends on the product type.
 */
package com.obrinex.fraud.utils;

import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.bean.ShowItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HomeTagManager {
    /**
     * Set only by rebuildTagInfo; holds the tags that findTagItem and markTagSeen search and that
     * markTagSeen writes back to storage.
     */
    private static TagInfo cachedTagInfo;

    public static void rebuildTagInfo(List<ShowItem> showItems) {
        // loadTagInfo returns the static cache if present, else the parsed stored JSON, so a fresh
        // start reuses the tags saved by an earlier run.
        cachedTagInfo = loadTagInfo();
        // 一天内只重新生成一次
        if (cachedTagInfo != null && (Math.abs(System.currentTimeMillis() - cachedTagInfo.getTime()) <= 24 * 60 * 60 * 1000)) {
            return;
        }
        // Shuffles the caller's list in place, so which three items get labels changes with each
        // rebuild.
        Collections.shuffle(showItems);
        cachedTagInfo = new TagInfo();
        cachedTagInfo.setTime(System.currentTimeMillis());
        List<TagInfo.TagItem> tagItems = new ArrayList<>();
        for (ShowItem showItem : showItems) {
            // Items that already show a VIP tag never receive a home label.
            if (showItem.isShowVipTag()) {
                continue;
            }
            String title = getTagTitle(showItem.getType());
            // Types with no case in getTagTitle get an empty title and are skipped, so they never
            // appear in the stored list.
            if (TextUtils.isEmpty(title)) {
                continue;
            }
            TagInfo.TagItem item = new TagInfo.TagItem();
            item.setType(showItem.getType());
            item.setTitle(title);
            tagItems.add(item);
            // Stops at three labels even if more items qualify.
            if (tagItems.size() >= 3) {
                break;
            }
        }
        cachedTagInfo.setTags(tagItems);
        // A rebuilt list holds new items with seen false, so earlier seen flags are dropped along
        // with the old tags.
        String json = GsonUtils.toJson(cachedTagInfo);
        SPUtils.getInstance("home_tag").put("tag_info", json);
    }

    public static TagInfo loadTagInfo() {
        // Unlike rebuildTagInfo, this does not assign cachedTagInfo; a value read from storage is
        // returned to the caller only.
        TagInfo tagInfo = cachedTagInfo;
        if (tagInfo != null) {
            return tagInfo;
        }
        String tagJsonStr = SPUtils.getInstance("home_tag").getString("tag_info");
        if (!TextUtils.isEmpty(tagJsonStr)) {
            return GsonUtils.fromJson(tagJsonStr, TagInfo.class);
        }
        return null;
    }

    public static TagInfo.TagItem findTagItem(int type) {
        // For one type, chosen by product type, a freshly built tag is returned without consulting
        // the cache, so markTagSeen cannot flag it.
        int productType = InitApp.getInstance().getProductType();
        if (productType == AppConfig.CODE_40 || productType == AppConfig.CODE_38) {
            if (type == 117) {
                return createGuessTag(type);
            }
        } else if (productType == AppConfig.CODE_37) {
            if (type == 116) {
                return createGuessTag(type);
            }
        } else {
            if (type == 100) {
                return createGuessTag(type);
            }
        }
        // Returns null before rebuildTagInfo has run or when the type got no label in the last
        // rebuild.
        if (cachedTagInfo == null || cachedTagInfo.getTags() == null) {
            return null;
        }
        for (TagInfo.TagItem tagItem : cachedTagInfo.getTags()) {
            if (tagItem.type == type) {
                return tagItem;
            }
        }
        return null;
    }

    private static TagInfo.TagItem createGuessTag(int type) {
        // With the "ad_recommendation" preference missing, the default true still produces the
        // tag; an explicit false yields null.
        if (PreferenceUtils.getBoolean(InitApp.getAppContext(), "common", "ad_recommendation", true)) {
            TagInfo.TagItem item = new TagInfo.TagItem();
            item.setType(type);
            item.setTitle("猜你喜欢");
            return item;
        }
        return null;
    }

    // 功能编号对应到标签类型
    public static boolean markSeenByFeature(int feature) {
        // Returns whatever markTagSeen returns; a feature number without a case returns false and
        // leaves storage untouched.
        switch (feature) {
            case 21:
                return markTagSeen(122);
            case 1001:
                return markTagSeen(121);
            case 2:
                return markTagSeen(100);
            case 3:
                return markTagSeen(115);
            case 4:
                return markTagSeen(116);
            case 5:
                return markTagSeen(106);
            case 6:
                return markTagSeen(105);
            case 7:
                return markTagSeen(118);
            case 8:
                return markTagSeen(117);
            case 9:
                return markTagSeen(109);
            case 10:
                return markTagSeen(119);
            case 11:
                return markTagSeen(102);
            case 12:
                return markTagSeen(110);
            case 13:
                return markTagSeen(101);
            case 14:
                return markTagSeen(112);
            case 15:
                return markTagSeen(103);
            case 16:
                return markTagSeen(108);
            case 17:
                return markTagSeen(107);
            case 18:
                return markTagSeen(111);
            case 19:
                return markTagSeen(120);
            default:
                return false;
        }
    }

    public static boolean markTagSeen(int type) {
        // Reads only the static cache, so nothing is flagged or saved before rebuildTagInfo has
        // run in this process.
        if (cachedTagInfo == null || cachedTagInfo.getTags() == null) {
            return false;
        }
        for (TagInfo.TagItem tagItem : cachedTagInfo.getTags()) {
            if (tagItem.type == type) {
                tagItem.setSeen(true);
                // Rewrites the whole TagInfo with its original time, so marking a tag seen does
                // not extend the 24-hour window.
                String json = GsonUtils.toJson(cachedTagInfo);
                SPUtils.getInstance("home_tag").put("tag_info", json);
                return true;
            }
        }
        return false;
    }

    /**
     * Titles for several types are chosen by Math.random on every call, so repeated calls for one
     * type can return different text.
     */
    public static String getTagTitle(int type) {
        String title = "";
        switch (type) {
            case 100:
                title = "可提速";
                break;
            case 101:
                title = "高温";
                break;
            case 102:
                title = "急需保护";
                break;
            case 103:
                title = "高风险";
                break;
            case 105:
                title = "待查杀";
                break;
            case 106:
                boolean suc = Math.random() > 0.5;
                title = suc ? "已升级" : "已更新";
                break;
            case 107:
                if (Math.random() > 0.5) {
                    title = "有更新";
                } else {
                    // Math.random() * 989.0 lies in [0, 989); the cast gives 0 to 988 and adding
                    // 10 gives 10 to 998, so 0.5 yields 494 + 10 = 504 and the title ends in 504.
                    int percent = (int) (Math.random() * 989.0) + 10;
                    title = "可更新" + percent;
                }
                break;
            case 108:
                if (Math.random() > 0.5) {
                    title = "高";
                } else {
                    title = "有危险";
                }
                break;
            case 115:
                if (Math.random() > 0.5) {
                    title = "新功能";
                } else {
                    title = "有危险";
                }
                break;
            case 116:
                title = "有风险";
                break;
            case 117:
                title = "严重耗电";
                break;
            case 118:
                title = "热门";
                break;
            case 119:
                if (Math.random() > 0.5) {
                    title = "定制";
                } else {
                    title = "专属";
                }
                break;
            case 120:
                if (Math.random() > 0.5) {
                    title = "新功能";
                } else {
                    title = "有更新";
                }
                break;
            case 122:
                if (Math.random() > 0.5) {
                    title = "广告较多";
                } else {
                    title = "较多";
                }
                break;
            // Types without a case (for example 104 or 109) get an empty string, which
            // rebuildTagInfo treats as "no label".
            default:
                break;
        }
        return title;
    }

    /**
     * Gson shape stored under "tag_info": the build time in milliseconds plus the tag list.
     */
    public static class TagInfo {
        private long time;
        List<TagItem> tags;

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public List<TagItem> getTags() {
            return tags;
        }

        public void setTags(List<TagItem> tags) {
            this.tags = tags;
        }

        public static class TagItem {
            private String title;
            /**
             * Has no getter; HomeTagManager compares this field directly when searching tags.
             */
            private int type;
            /**
             * Set by markTagSeen and persisted with the rest of the TagInfo; a rebuild resets it.
             */
            private boolean seen;

            public void setType(int type) {
                this.type = type;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public boolean isSeen() {
                return seen;
            }

            public void setSeen(boolean seen) {
                this.seen = seen;
            }
        }
    }
}
