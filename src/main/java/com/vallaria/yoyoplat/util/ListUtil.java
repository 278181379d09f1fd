/*
 * Treats a null list the same as a list with no elements.
 */
package com.vallaria.yoyoplat.util;

import java.util.List;

public class ListUtil {

	/**
	 * list是否为空
	 */
	public static <V> boolean isEmpty(List<V> list) {
		return list == null || list.size() == 0;
	}
}
