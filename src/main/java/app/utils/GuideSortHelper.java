/*
 * Keeps a shared ordering of guide entries read from the guide config and picks the next entry to
 * offer. fillSortMap must run first. It fills sortMap from the config's non-zero sort positions,
 * keyed by position, with a fixed value per entry. pickSortType then walks that map in ascending
 * key order. The two title lookups map each of six guide titles to a value and a type code. The
 * values sortKeyFromTitle returns are the same six values fillSortMap stores.
 */
package app.utils;

import android.util.SparseIntArray;

import app.fragment.MindClearFragment;

import com.dalrevex.clearmaster.bean.GuideConfigBean;

public class GuideSortHelper {

    /**
     * 排序
     */
    public static SparseIntArray sortMap = new SparseIntArray();

    /**
     * Returns the first positive value whose type code is not excluding and whose event code was
     * not cleaned recently. When remove is set it also deletes that entry, so the next call moves
     * on. Returns -1 when nothing qualifies.
     */
    public static int pickSortType(boolean remove, int excluding) {
        for (int i = 0; i < sortMap.size(); i++) {
            // SparseIntArray keeps keys sorted, so the smallest configured position is tried
            // first.
            int key = sortMap.keyAt(i);
            //sort数值
            int sortType = sortMap.get(key);
            if (sortType > 0) {
                int typeCode = SceneReporter.getTypeCode(sortType);
                if (excluding != typeCode) {
                    int eventCode = SceneReporter.getEventCode(sortType);
                    if (MindClearFragment.isTypeCleanedRecently(eventCode)) {
                        continue;
                    }
                } else {
                    continue;
                }
                if (remove) {
                    sortMap.delete(key);
                }
                return sortType;
            }
        }
        return -1;
    }

    /**
     * Unknown titles return -1.
     */
    public static int sortKeyFromTitle(String title) {
        switch (title) {
            case "引导垃圾清理":
                return 26;
            case "引导广告清理":
                return 37;
            case "引导病毒查杀":
                return 35;
            case "引导耗电清理":
                return 31;
            case "引导手机加速":
                return 9;
            case "引导网络加速":
                return 28;
        }
        return -1;
    }

    /**
     * Gives the type code for a title, or -1 when the title is not one of the six.
     */
    public static int typeFromTitle(String title) {
        switch (title) {
            case "引导垃圾清理":
                return 1;
            case "引导广告清理":
                return 17;
            case "引导病毒查杀":
                return 4;
            case "引导耗电清理":
                return 13;
            case "引导手机加速":
                return 2;
            case "引导网络加速":
                return 11;
        }
        return -1;
    }

    public static void fillSortMap() {
        GuideConfigBean configBean = CleanConfigUtils.getInstance().getGuideConfig();
        // With no config the method returns before clear(), so the previous map stays in place.
        if (configBean == null) {
            return;
        }
        sortMap.clear();
        // A zero position leaves that entry out. Two entries with the same position share one key,
        // and the later put wins. For example, if the network and virus positions are both 1, the
        // key holds 35.
        if (configBean.getNetworkAccelerateSort() != 0) {
            sortMap.put(configBean.getNetworkAccelerateSort(), 28);
        }
        if (configBean.getVirusCheckSort() != 0) {
            sortMap.put(configBean.getVirusCheckSort(), 35);
        }
        if (configBean.getPowerConsumeCleanSort() != 0) {
            sortMap.put(configBean.getPowerConsumeCleanSort(), 31);
        }
        if (configBean.getAdCleanSort() != 0) {
            sortMap.put(configBean.getAdCleanSort(), 37);
        }
        if (configBean.getObvaLioSort() != 0) {
            sortMap.put(configBean.getObvaLioSort(), 26);
        }
        if (configBean.getPhoneAccelerateSort() != 0) {
            sortMap.put(configBean.getPhoneAccelerateSort(), 9);
        }
    }

}
