package com.obrinex.fraud.utils;

/**
 * The app's review status and sub-status. The "My" tab hides its stats card while the status is
 * 66 and the sub-status is not 4; nothing in this version sets them, so both stay 0.
 */
public class AppStatus {
    public static int statusCode;
    public static int subStatusCode;
}
