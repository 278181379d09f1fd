/*
 * Parses a value's trimmed string form as an int. If that fails it parses the text as a double and
 * truncates, so "3.9" gives 3. Null, blank or unparsable input returns the default.
 */
package com.vallaria.yoyoplat.util;

public class NumberUtil {
	private static final String tag = "NumberUtil";

	public NumberUtil() {
	}

	/**
	 * String转int
	 *
	 * @param obj 转换前的字符
	 * @param defValue 出错后返回的字符
	 * @return int
	 */
	public static int parseIntOrDefault(Object obj, int defValue) {
		if((obj == null) || ("".equals(obj))) {
			return defValue;
		}

		String str = obj.toString().trim();
		if((str == null) || ("".equals(str))) {
			return defValue;
		}
		try {
			return Integer.valueOf(str).intValue();
		} catch (Exception e) {
		}

		try {
			return Double.valueOf(str).intValue();
		} catch (Exception e) {
		}

		return defValue;
	}
}
