/*
 * Also treats the literal text "null" as empty, so it counts as missing.
 */
package com.dalrevex.clearmaster.utils;

public class StringUtils2 {
    public static boolean isNullOrEmpty(String text){
        return ( text == null || text.isEmpty() || text.equals("null")) ;
    }
}
