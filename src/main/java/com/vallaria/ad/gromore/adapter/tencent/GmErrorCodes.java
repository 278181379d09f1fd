package com.vallaria.ad.gromore.adapter.tencent;

/**
 * Adapter-side error codes passed into GMCustomAdError.
 */
public class GmErrorCodes {
    public static int ERROR_CONFIG_EMPTY = 101;
    public static int ERROR_SDK_NOT_INIT = 102;
    public static int ERROR_CODE_103 = 103;
    public static int ERROR_CODE_104 = 104;
    public static int ERROR_CODE_105 = 105;
    public static int ERROR_CODE_106 = 106;
}
