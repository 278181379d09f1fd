package com.obrinex.fraud.utils;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import dramerix.activity.TempActivity;

import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.LogHelper;

/**
 * The KeyguardManager comes from the application context and is kept in a static field. Whichever
 * method runs first fills it.
 */
public class KeyguardUtils {

    private static KeyguardManager keyguardManager = null;

    public static void dismissKeyguard(Activity activity) {
        LogHelper.Logger.d("KeyguardUtils", "dismissKeyguard");
        // requestDismissKeyguard exists only from API 26 (O). Older versions go straight to the
        // locked check. The callbacks only call super and have no further effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (keyguardManager == null) {
                keyguardManager = (KeyguardManager) InitApp.getAppContext().getSystemService(Context.KEYGUARD_SERVICE);
            }
            if (keyguardManager != null) {
                keyguardManager.requestDismissKeyguard(activity, new KeyguardManager.KeyguardDismissCallback() {
                    @Override
                    public void onDismissError() {
                        super.onDismissError();
                    }

                    @Override
                    public void onDismissSucceeded() {
                        super.onDismissSucceeded();
                    }

                    @Override
                    public void onDismissCancelled() {
                        super.onDismissCancelled();
                    }
                });
            }
        }
        // Runs on every version when the screen is locked behind a credential. Any exception while
        // starting the activity is ignored.
        if (isKeyguardLocked() && isKeyguardSecure()) {
            try {
                Intent intent = new Intent(activity, TempActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            } catch (Exception e) {
            }
        }
    }

    public static boolean isKeyguardSecure() {
        if (null == keyguardManager) {
            keyguardManager = (KeyguardManager) InitApp.getAppContext().getSystemService(Context.KEYGUARD_SERVICE);
        }
        // Any exception, including a null manager, is treated as not secure.
        try {
            //有锁屏密码
            return keyguardManager.isKeyguardSecure();
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isKeyguardLocked() {
        // The lookup is inside the try, so a failure there also returns false.
        try {
            if (null == keyguardManager) {
                keyguardManager = (KeyguardManager) InitApp.getAppContext().getSystemService(Context.KEYGUARD_SERVICE);
            }
            //不区分有锁屏密码还是无锁屏密码，只要锁屏 isKeyguardLocked方法即返回true，正好与isKeyguardSecure()结合使用
            return keyguardManager.isKeyguardLocked();
        } catch (Exception e) {
            return false;
        }
    }
}
