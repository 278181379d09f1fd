package com.dalrevex.common.cache;

import static org.junit.Assert.assertEquals;

import com.dalrevex.clearmaster.utils.garbage.GarbageBean;
import com.dalrevex.clearmaster.utils.garbage.GarbageGroup;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class CacheManagerTest {

    private static GarbageBean bean(String path, int type, int code) {
        GarbageBean bean = new GarbageBean();
        bean.setPath(path);
        bean.setSize(10);
        bean.setType(type);
        if (code != 0) {
            bean.setCode(code);
        }
        return bean;
    }

    private static GarbageGroup group(int type, GarbageBean... beans) {
        GarbageGroup group = new GarbageGroup();
        group.setType(type);
        group.setItems(new ArrayList<>(Arrays.asList(beans)));
        return group;
    }

    @Test
    public void cleanPathsFollowTheJunkCodeOfEachBean() {
        List<Object> items = new ArrayList<>();
        // System cache (1003) is cleaned through the package manager, not by path.
        items.add(group(2, bean("/sys", 2, 1003), bean("/data", 2, 1004), bean("/empty", 1006, 0),
                bean("/other", 2, 1099)));
        items.add(group(3, bean("/ad", 3, 1012)));
        items.add(group(6, bean("/video", 6, 1013)));
        CacheManager.getInstance().setItems(items);

        assertEquals(Arrays.asList("/data", "/empty", "/ad"),
                CacheManager.getInstance().getFileCaches(Collections.singletonList("/none")));
        assertEquals(Collections.singletonList("/data"),
                CacheManager.getInstance().getFileCaches(Arrays.asList("/empty", "/ad")));
        List<GarbageBean> systemCaches = CacheManager.getInstance().getCleanCaches(Collections.emptyList());
        assertEquals(1, systemCaches.size());
        assertEquals("/sys", systemCaches.get(0).getPath());
    }

    @Test
    public void groupWithoutChildrenDoesNotHideLaterSystemCaches() {
        List<Object> items = new ArrayList<>();
        GarbageGroup empty = group(2);
        empty.setItems(null);
        items.add(empty);
        items.add(group(2, bean("/sys", 2, 1003)));
        CacheManager.getInstance().setItems(items);

        List<GarbageBean> systemCaches = CacheManager.getInstance().getCleanCaches(Collections.emptyList());
        assertEquals(1, systemCaches.size());
        assertEquals("/sys", systemCaches.get(0).getPath());
    }
}
