/*
 * Stores notices in one process-wide map under keys of the form "category_noticeId", where the
 * category comes from substrings of an id string. putNotice stores only beans with a non-empty
 * result title; getNotice and hasNotice rebuild the key, and getNotice can remove the entry while
 * reading it. Every caller shares one HashMap through getInstance.
 */
package com.obrinex.fraud.utils;

import android.text.TextUtils;

import com.obrinex.fraud.bean.NoticeBean;

import java.util.HashMap;
import java.util.Map;

public class NoticeCache {

    private final Map<String, NoticeBean> noticeMap = new HashMap<>();

    public static NoticeCache getInstance() {

        return NoticeCache.SingletonHolder.INSTANCE;
    }

    /**
     * Example: id "home_bottom_bar" with noticeId 5 looks up "bottom_5"; an id matching no
     * category builds the key "null_5".
     */
    public NoticeBean getNotice(String id, int noticeId, boolean isRemoved) {
        if (TextUtils.isEmpty(id) || noticeId <= 0) {
            return null;
        }
        String category = getCategory(id);
        return fetchNotice(category + "_" + noticeId, isRemoved);
    }

    /**
     * noticeId here is the full composite key, not the numeric id.
     */
    public NoticeBean fetchNotice(String noticeId, boolean isRemoved) {
        if (noticeMap.containsKey(noticeId)) {
            return isRemoved ? noticeMap.remove(noticeId) : noticeMap.get(noticeId);
        }
        return null;
    }

    public void putNotice(String noticeId, NoticeBean bean) {
        // Beans without a title are not stored, so lookups for that key give null; a repeated key
        // replaces the earlier bean.
        if (bean != null
            && !TextUtils.isEmpty(bean.getResultTitle())) {
            noticeMap.put(noticeId, bean);
        }
    }

    public boolean hasNotice(String id, int noticeId) {
        if (TextUtils.isEmpty(id) || noticeId <= 0) {
            return false;
        }
        String category = getCategory(id);
        if (TextUtils.isEmpty(category)) {
            return false;
        }
        return fetchNotice(category + "_" + noticeId, false) != null;
    }

    private String getCategory(String id) {
        // Checks run in order and the first match wins, so an id containing both "bottom" and
        // "charge" maps to bottom; "uninstall" is already caught by "install".
        if (id.contains("bottom")) {
            return "bottom";
        } else if (id.contains("desk_tips")) {
            return "desk_tip";
        } else if (id.contains("outage") || id.contains("charge")) {
            return "charge";
        } else if (id.contains("install") || id.contains("uninstall")) {
            return "install";
        } else if (id.contains("optimize")) {
            return "optimize_tips";
        } else if (id.contains("深度检测")) {
            return "deep_clean";
        }
        return null;
    }

    /**
     * INSTANCE is created when getInstance first touches this holder class, and class
     * initialization runs once, so there is one instance.
     */
    private static class SingletonHolder {

        private static final NoticeCache INSTANCE = new NoticeCache();
    }
}
