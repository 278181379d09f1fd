/*
 * Wraps registering and unregistering broadcast receivers, both app-wide through the Context and
 * in-process through LocalBroadcastManager. Each call logs and swallows any exception instead of
 * throwing.
 */
package com.obrinex.fraud.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.obrinex.fraud.LogHelper;

public class ReceiverUtils {
    private static final String TAG = "ReceiverUtils";

    public static void unregisterReceiver(Context context, BroadcastReceiver receiver) {
        try {
            // Unregistering a receiver that was never registered, or was already removed, throws
            // IllegalArgumentException. It is caught here, so a repeated call only logs.
            context.unregisterReceiver(receiver);
        } catch (Exception e) {
            LogHelper.Logger.e(TAG, "unregisterReceiver Exception: " + e);
        }
    }

    public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter intentFilter) {
        try {
            context.registerReceiver(receiver, intentFilter);
        } catch (Exception e) {
            LogHelper.Logger.e(TAG, "registerReceiver Exception: " + e);
        }
    }

    public static void unregisterLocalReceiver(Context context, BroadcastReceiver receiver) {
        try {
            // LocalBroadcastManager keeps one instance per process. Receivers registered through
            // it only hear broadcasts sent through that manager, never system broadcasts.
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        } catch (Exception e) {
            LogHelper.Logger.e(TAG, "unregisterReceiver Exception: " + e);
        }
    }

    public static void registerLocalReceiver(Context context, BroadcastReceiver receiver, IntentFilter intentFilter) {
        try {
            LocalBroadcastManager.getInstance(context).registerReceiver(receiver, intentFilter);
        } catch (Exception e) {
            LogHelper.Logger.e(TAG, "registerReceiver Exception: " + e);
        }
    }
}
