package com.obrinex.fraud.utils;

/**
 * The build's status codes, read by MyFragment (66 with a sub-status other than 4 hides the centre
 * item). Like AppConfig's flavour flags, the shipped flavour leaves them 0.
 */
public class AppStatus {

    public static int statusCode;
    public static int subStatusCode;
}
