package app.permission;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.yoctsxi.axkc.R;

import com.blankj.utilcode.constant.PermissionConstants;
import com.blankj.utilcode.util.PermissionUtils;
import com.obrinex.fraud.LogHelper.Logger;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.widget.ConfirmDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Asks the user for runtime permissions chosen by a bit mask and reports each request's start,
 * grant and denial along with a deep link. requestPermissions stores the mask and link in static
 * fields, turns the mask into names, and requestNext walks them one at a time. It advances from
 * each grant or denial callback, so prompts appear one after another. After the last name, bit 8
 * of the mask triggers a dialog for installing from unknown sources. Because the state is static,
 * a new call replaces the link used by reports from an earlier one.
 */
public class PermissionHelper {
  private static ConfirmDialog installDialog;
  private static WeakReference<Activity> installDialogActivity;
  private static int pendingFlags;
  private static String deepLink;

  public static List<String> toPermissionNames(int uiPermissions) {
    List<String > result = new ArrayList<>();
    // Zero or negative masks give an empty list. For example, 7 gives PHONE, STORAGE, LOCATION in
    // that order, while 8 alone gives nothing here and is handled by includesCalendar.
    if (uiPermissions > 0) {
      if ((uiPermissions & 1) != 0)
        result.add("PHONE");
      if ((uiPermissions & 2) != 0)
        result.add("STORAGE");
      if ((uiPermissions & 4) != 0)
        result.add("LOCATION");
    }
    return result;
  }

  public static void requestPermissions(Activity activity, int uiPermissions, String link) {
    pendingFlags = uiPermissions;
    deepLink = link;
    List<String> perNames = toPermissionNames(uiPermissions);
    String[] perArr = new String[perNames.size()];
    requestNext(activity, perNames.toArray(perArr), 0);
  }

  private static void requestInstallSource(Activity activity) {
    // The per-app unknown-sources setting exists only from Android O, so earlier versions and a
    // null activity do nothing.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || activity == null) {
      return;
    }
    boolean haveInstallPermission = activity.getPackageManager().canRequestPackageInstalls();
    Logger.debug("requestPermission", "haveInstallPermission = " + haveInstallPermission);
    // When installs are already allowed, neither the dialog nor a request report is made.
    if (haveInstallPermission) {
      return;
    }

    // Built once per activity and cached. Its listeners keep that activity, and later calls from
    // the same activity reuse that dialog.
    if (installDialog == null || installDialogActivity == null
        || installDialogActivity.get() != activity) {
      installDialogActivity = new WeakReference<>(activity);
      installDialog = new ConfirmDialog(activity, R.layout.custon_dialog_install_permission)
          .setGravity(Gravity.BOTTOM)
          .setTouchOutsideCancelable(false)
          .setTitle("需要使用未知来源安装权限")
          .setMessage("开启相关权限，能更好的在安装应用实时保护手机安全")
          .setCancelText("拒绝")
          .setOkText("去开启")
          .setCancelListener(v -> onInstallDialogDeny(v))
          .setOkListener(v -> onInstallDialogAllow(activity, v));
    }
    installDialog.show();
    reportRequest("安装来源");
  }

  private static void onInstallDialogDeny(View v) {
    installDialog.dismiss();
    reportDenied("安装来源");
  }

  private static void onInstallDialogAllow(Activity activity, View v) {
    installDialog.dismiss();
    openUnknownSourcesSettings(activity);
    // Reports a grant when the user taps the button, before the settings screen has been changed.
    reportGranted("安装来源");
  }

  private static void openUnknownSourcesSettings(Activity activity) {
    if (activity != null) {
      // The package URI opens this app's own entry in the setting, and a failure to start that
      // screen is ignored.
      Uri packageURI = Uri.parse("package:" + activity.getPackageName());
      Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
      try {
        activity.startActivity(intent);
      } catch (Exception e) {

      }
    }
  }

  private static void requestNext(Activity activity, String[] perNames, int pos) {
    // Once pos passes the end of the array, permission is null and the else branch ends the
    // sequence.
    String permission = perNames != null && perNames.length > pos ? perNames[pos] : null;
    if (!TextUtils.isEmpty(permission)) {
      // A permission that is already granted is skipped without any report.
      if (PermissionUtils.isGranted(PermissionConstants.getPermissions(permission))){
        Logger.info("permission", permission + " is onDenied");
        requestNext(activity, perNames, pos + 1);
      } else {
        final String label = permissionLabel(permission);
        reportRequest(label);
        PermissionUtils.permission(permission)
            .callback(new PermissionUtils.SimpleCallback() {
              @Override
              public void onGranted() {
                Logger.info("permission", permission + " onGranted");
                // Moves to the next name before reporting, so the next prompt starts regardless of
                // the user's answer.
                requestNext(activity, perNames, pos + 1);
                reportGranted(label);
              }

              @Override
              public void onDenied() {
                Logger.info("permission", permission + " onDenied");
                requestNext(activity, perNames, pos + 1);
                reportDenied(label);
              }
            })
            .request();
      }
    } else {
      // Runs after all runtime prompts have finished, and also at once when the name list was
      // empty.
      if (includesCalendar(pendingFlags)) {
        requestInstallSource(activity);
      }
    }
  }

  private static String permissionLabel(String permission) {
    // Maps names to the Chinese labels sent as permission_type. Unknown names pass through
    // unchanged, and null returns null.
    if (permission != null) {
      switch (permission) {
        case "PHONE":
          return "手机信息权限";
        case "STORAGE":
          return "存储权限";
        case "LOCATION":
          return "位置信息";
        case "CALENDAR":
          return "日历";
      }
    }
    return permission;
  }

  private static void reportGranted(String permission) {
    // Each report carries the label and the deepLink stored by the latest requestPermissions call.
    EventReporter.report("report_permission_request_granted", new HashMap<String, String>(){
      {
        put("permission_type", permission);
        put("deepLink", deepLink);
      }
    });
  }

  private static void reportRequest(String permission) {
    EventReporter.report("report_permission_request_start", new HashMap<String, String>(){
      {
        put("permission_type", permission);
        put("deepLink", deepLink);
      }
    });
  }

  private static void reportDenied(String permission) {
    EventReporter.report("report_permission_request_denied", new HashMap<String, String>(){
      {
        put("permission_type", permission);
        put("deepLink", deepLink);
      }
    });
  }

  public static boolean includesCalendar(int uiPermission) {
    // Tests the value-8 bit, so 9 gives true and 1 gives false.
    return  uiPermission > 0 && (uiPermission & 8) != 0;
  }
}
