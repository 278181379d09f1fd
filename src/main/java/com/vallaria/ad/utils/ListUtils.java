package com.vallaria.ad.utils;

import java.util.Collection;

/** Null-safe emptiness checks. */
public class ListUtils {

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isIntArrEmpty(int[] array) {
        return array == null || array.length == 0;
    }
}
