/*
 * Static int error code values numbered 40000 through 40003 for the Tencent adapter package.
 */
package com.vallaria.ad.gromore.adapter.tencent;

public class GdtErrorCodes {

    public static int ERROR_CODE_40000 = 40000;
    public static int ERROR_CODE_40001 = 40001;
    public static int ERROR_CODE_40002 = 40002;
    public static int ERROR_CODE_40003 = 40003;
}
