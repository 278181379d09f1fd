package com.vallaria.yoyoplat.bean;

import com.vallaria.yoyoplat.util.NumberUtil;
import com.vallaria.yoyoplat.util.StringUtils2;

/**
 * type is stored as a string and parsed only in getType.
 */
public class FallbackInfo {

    private String url;

    /**
     * type id
     */
    private String type;

    public String getUrl() {
        return url;
    }

    /**
     * @return the parsed type, or -1 if it is missing or not a number
     */
    public int getType() {
        if (StringUtils2.isNullOrEmpty(type)) {
            return -1;
        } else {
            return NumberUtil.parseIntOrDefault(type, -1);
        }
    }

    @Override
    public String toString() {
        // Prints the raw type string, so a non-numeric type shows here even though getType returns
        // -1.
        return "Fallback{" +
                "url='" + url + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
