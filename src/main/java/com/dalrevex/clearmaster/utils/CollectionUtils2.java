/*
 * Treats a null list the same as a list with no elements.
 */
package com.dalrevex.clearmaster.utils;

import java.util.List;

public class CollectionUtils2 {
    public static <V> boolean isEmpty (List<V> list){  return list == null || list.size() == 0; }
}
