package com.obrinex.fraud.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.yoctsxi.axkc.R;

import androidx.core.app.NotificationManagerCompat;

import com.blankj.utilcode.util.PermissionUtils;
import com.obrinex.fraud.LogHelper;
import com.obrinex.fraud.bean.InsidePermissionNoticeConfig;
import com.obrinex.fraud.widget.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Walks a list of permission type codes one step at a time: 1 is phone, 2 is storage, 3 is
 * unknown-source installs and 4 is notifications. All state is static, so only one flow runs at a
 * time.
 */
public class PermissionUtil {
    public static final String[] PLACEHOLDER_ARRAY = new String[1];
    private static Activity currentActivity;
    private static ConfirmDialog dialog;
    private static boolean forceRequest = false;
    private static List<Integer> permissions;
    private static Integer currentPermissionType = 0;
    private static Integer resultCheckCount = 0;
    private static PermissionCallback callback;
    private static long requestStartTime = 0L;

    /**
     * requestCode is the index of the current step in the permissions list, not an Android request
     * code. Each step re-enters here with requestCode + 1, which rebuilds the list and resets the
     * start time.
     */
    public static void requestPermissions(Activity activity, int requestCode, int pageName, PermissionCallback permissionCallback) {
        requestStartTime = System.currentTimeMillis();
        currentActivity = activity;
        callback = permissionCallback;
        Log.d("PermissionUtil", "requestPermission: pu.getPermissionBefore() " + permissionCallback.getPermissionBefore());
        // A non-zero getPermissionBefore() is a bit mask. When it is 0, the list comes from the
        // config entry for pageName.
        if (permissionCallback.getPermissionBefore() != 0) {
            permissions = decodePermissionMask(permissionCallback.getPermissionBefore());
        } else {
            List<InsidePermissionNoticeConfig> lists = ConfigUtils.getInstance().getInsidePermissionNoticeConfigs();
            Log.d("PermissionUtil", "requestPermission1n  bb x: " + lists);
            if (lists != null && lists.size() != 0) {
                // The loop does not stop at the first match, so the last matching entry sets both
                // the permissions list and forceRequest.
                for (int i = 0; i < lists.size(); i++) {
                    if (lists.get(i).getApplyProcess().contains(pageName)) {
                        permissions = lists.get(i).getApplyPermission();
                        if (permissions == null) {
                            callback.onPermissionAccept();
                            return;
                        }
                        forceRequest = lists.get(i).getIsForce();
                    }
                }
            } else {
                callback.onPermissionAccept();
                return;
            }
        }
        requestPermissionStep(activity, requestCode, pageName, permissionCallback);
    }

    public static void requestPermissionStep(Activity activity, int requestCode, int pageName, PermissionCallback permissionCallback) {
        Log.d("PermissionUtil", "requestPermission: " + permissions);
        // A null list, or an index past its end, completes the flow with an accept.
        if (permissions == null || permissions.size() <= requestCode) {
            callback.onPermissionAccept();
            return;
        }
        currentPermissionType = permissions.get(requestCode);
        // Types 3 and 4 are handled with a dialog and a system settings screen, not a runtime
        // permission request.
        if (permissions.get(requestCode) == 3 || permissions.get(requestCode) == 4) {
            handlePermissionType(activity, permissions.get(requestCode), requestCode, pageName, permissionCallback);
            return;
        }
        // Any code other than 1 to 4 leaves this empty, so that step is skipped.
        String finalPermission = "";
        if (currentPermissionType == 1) {
            finalPermission = "PHONE";
        } else if (currentPermissionType == 2) {
            finalPermission = "STORAGE";
        }
        if (!TextUtils.isEmpty(finalPermission) && !PermissionUtils.isGranted(finalPermission)) {
            PermissionUtils.permission(finalPermission).callback(new PermissionUtils.FullCallback() {
                @Override
                public void onGranted(List<String> permissionsGranted) {
                    LogHelper.Logger.d("PermissionUtil", "finalPermission onGranted");
                    requestPermissions(activity, requestCode + 1, pageName, permissionCallback);
                }

                @Override
                public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                    LogHelper.Logger.d("PermissionUtil", "finalPermission onDenied" + permissionsDeniedForever + "  " + forceRequest + "  " + permissionsDeniedForever.size());
                    // A denial still moves on to the next step. With forceRequest set, the
                    // activity is finished only when nothing was denied forever.
                    requestPermissions(activity, requestCode + 1, pageName, permissionCallback);
                    if (forceRequest && permissionsDeniedForever.size() == 0) {
                        activity.finish();
                    }
                }
            }).request();
        } else {
            LogHelper.Logger.d("PermissionUtil", currentPermissionType + " finalPermission is onDenied" + finalPermission);
            requestPermissions(activity, requestCode + 1, pageName, permissionCallback);
        }
    }

    private static void handlePermissionType(Activity activity, Integer permissionType, int requestCode, int pageName, PermissionCallback permissionCallback) {
        if (activity == null) {
            return;
        }
        currentPermissionType = permissionType;
        if (permissionType == 3) {
            // Android O (API 26) introduced the per-app install permission. Before that, this step
            // is skipped.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                requestPermissions(activity, requestCode + 1, pageName, permissionCallback);
                return;
            }
            boolean haveInstallPermission = activity.getPackageManager().canRequestPackageInstalls();
            LogHelper.Logger.i("requestPermission", "haveInstallPermission = " + haveInstallPermission);
            if (!haveInstallPermission) {
                // The dialog cannot be cancelled by touching outside it. "Allow" opens settings
                // and leaves the dialog open; "Refuse" re-checks the permission.
                dialog = new ConfirmDialog(activity, R.layout.dialog_permission).setGravity(Gravity.BOTTOM)
                        .setTouchOutsideCancelable(false)
                        .setTitle("需要使用未知来源安装权限")
                        .setMessage("避免安装垃圾应用，能更好的实时保护手机安全")
                        .setCancelText("拒绝")
                        .setOkText("允许")
                        .setCancelListener(view ->
                                onInstallDialogAction(activity, requestCode, pageName, permissionCallback, view))
                        .setOkListener(view -> onInstallSettingsClick(activity, view));
            } else {
                requestPermissions(activity, requestCode + 1, pageName, permissionCallback);
            }
        } else if (permissionType == 4) {
            boolean haveInstallPermission = isNotificationEnabled(activity);
            LogHelper.Logger.i("requestPermission", "haveInstallPermission = " + haveInstallPermission);
            if (!haveInstallPermission) {
                dialog = new ConfirmDialog(activity, R.layout.dialog_permission).setGravity(Gravity.BOTTOM)
                        .setTouchOutsideCancelable(false)
                        .setTitle("需要开启通知权限")
                        .setMessage("拦截无用通知，让手机更加清爽流畅")
                        .setCancelText("拒绝")
                        .setOkText("允许")
                        .setCancelListener(view ->
                                onNotificationDialogAction(activity, requestCode, pageName, permissionCallback, view))
                        .setOkListener(view -> onNotificationSettingsClick(activity, view));
            } else {
                requestPermissions(activity, requestCode + 1, pageName, permissionCallback);
            }
        }
        if (dialog != null) {
            dialog.show();
        }
    }

    private static void onInstallDialogAction(Activity activity, int requestCode, int pageName, PermissionCallback permissionCallback, View v) {
        dialog.dismiss();
        // The activity is closed only if the permission is still missing and the config forces it.
        // Otherwise the flow moves to the next step.
        if (!activity.getPackageManager().canRequestPackageInstalls() && forceRequest) {
            activity.finish();
        } else {
            requestPermissions(activity, requestCode + 1, pageName, permissionCallback);
        }
    }

    private static void onInstallSettingsClick(Activity activity, View v) {
        openInstallSourceSettings(activity);
        // A non-zero count tells onReturnFromSettings that a settings screen was opened from the
        // dialog.
        resultCheckCount = resultCheckCount + 1;
    }

    private static void onNotificationDialogAction(Activity activity, int requestCode, int pageName, PermissionCallback permissionCallback, View v) {
        dialog.dismiss();
        if (!isNotificationEnabled(activity) && forceRequest) {
            activity.finish();
        } else {
            requestPermissions(activity, requestCode + 1, pageName, permissionCallback);
        }
    }

    private static void onNotificationSettingsClick(Activity activity, View v) {
        openNotificationSettings(activity);
        resultCheckCount = resultCheckCount + 1;
    }

    private static void openInstallSourceSettings(Activity activity) {
        if (activity == null) {
            return;
        }
        Uri packageUri = Uri.parse("package:" + activity.getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
        try {
            // Uses result code 2316. If the screen cannot be started, the error is ignored.
            activity.startActivityForResult(intent, 2316);
        } catch (Exception e) {
        }
        dramerix.AdClickState.lastClickTime = System.currentTimeMillis();
    }

    public static boolean isNotificationEnabled(Context context) {
        // 需要使用 androidx.core library
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        return manager.areNotificationsEnabled();
    }

    /**
     * Does nothing when notifications are already enabled.
     */
    public static void openNotificationSettings(Activity activity) {
        boolean isOpened = NotificationManagerCompat.from(activity).areNotificationsEnabled();
        Log.d("PermissionUtil", "requestNotificationListenerPermission: " + isOpened);
        if (!isOpened) {
            try {
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
                    intent.putExtra(Settings.EXTRA_CHANNEL_ID, activity.getApplicationInfo().uid);
                    intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                    // These literal "app_package" and "app_uid" extras are set alongside the
                    // EXTRA_ keys so that more Settings versions can find the package.
                    intent.putExtra("app_package", activity.getPackageName());
                    intent.putExtra("app_uid", activity.getApplicationInfo().uid);
                    Log.d("PermissionUtil", "requestNotificationListenerPermission:1 " + isOpened);
                } else {
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                }

                activity.startActivityForResult(intent, 2315);
                dramerix.AdClickState.lastClickTime = System.currentTimeMillis();
            } catch (Exception e) {
                Log.d("PermissionUtil", "requestNotificationListenerPermission: " + e);
                e.printStackTrace();
            }
        }
    }

    public static void onReturnFromSettings(Activity activity) {
        Log.d("PermissionUtil", "onActivityResult: " + isNotificationEnabled(activity));
        if (activity == currentActivity) {
            // The click sets the count to 1, and each return here adds 1. So the check runs on the
            // second return after the click (1 → 2 → 3), then the count resets to 0. If the
            // permission is still missing, the dialog stays open.
            if (resultCheckCount > 0) {
                resultCheckCount = resultCheckCount + 1;
                Log.d("PermissionUtil", "onActivityResult1: ");
                if (currentPermissionType == 4 && resultCheckCount >= 3) {
                    resultCheckCount = 0;
                    if (isNotificationEnabled(activity)) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        Log.d("PermissionUtil", "onActivityResult2: " + isNotificationEnabled(activity));
                        finishWithAccept();
                    } else {
                        Log.d("PermissionUtil", "onActivity     v    Result3: " + isNotificationEnabled(activity));
                    }
                } else if (currentPermissionType == 3 && resultCheckCount >= 3) {
                    resultCheckCount = 0;
                    if (currentActivity.getPackageManager().canRequestPackageInstalls()) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        Log.d("PermissionUtil", "onActivityResult2: " + isNotificationEnabled(activity));
                        finishWithAccept();
                    } else {
                        Log.d("PermissionUtil", "onActivityResult3: " + isNotificationEnabled(activity));
                    }
                }
            } else if (resultCheckCount == 0 && currentPermissionType < 3 && requestStartTime != 0L && callback != null) {
                finishWithAccept();
            }
        }
    }

    private static void finishWithAccept() {
        if (callback != null) {
            callback.onPermissionAccept();
            // Clearing the start time stops the branch above from accepting a second time.
            requestStartTime = 0L;
        }
    }

    /**
     * Mask bits 0x1, 0x2, 0x8 and 0x10 map to types 1, 2, 3 and 4; bit 0x4 is ignored. Example:
     * 0x19 (25) gives [1, 3, 4]. A mask of 0 or less gives an empty list, which is accepted at
     * once.
     */
    private static ArrayList<Integer> decodePermissionMask(int permissionMask) {
        ArrayList<Integer> permissions = new ArrayList<>();
        if (permissionMask > 0) {
            if ((permissionMask & 0x1) != 0) {
                permissions.add(1);
            }
            if ((permissionMask & 0x2) != 0) {
                permissions.add(2);
            }
            if ((permissionMask & 0x8) != 0) {
                permissions.add(3);
            }
            if ((permissionMask & 0x10) != 0) {
                permissions.add(4);
            }
        }
        return permissions;
    }
}
