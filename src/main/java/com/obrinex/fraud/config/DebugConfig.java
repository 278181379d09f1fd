package com.obrinex.fraud.config;

/**
 * Debug switch sent along with server requests; the shipped build is not a debug build.
 */
public class DebugConfig {
    public static boolean debugMode = false;
}
