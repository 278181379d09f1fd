package alipay.util;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;
import android.yoctsxi.axkc.R;

import dramerix.alipay.bean.AliAwardSignConfig;
import dramerix.alipay.bean.AliTransResp;
import dramerix.alipay.bean.PayResult;
import dramerix.alipay.bean.TaskAwardFunctionConfig;
import dramerix.alipay.dialog.AlipayResultDialog;
import dramerix.alipay.dialog.AlipayTransResultDialog;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.system.api.proxy.ToastHelper;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.LogHelper.Logger;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.utils.ConfigUtils;
import com.obrinex.fraud.utils.DensityUtils;
import com.obrinex.fraud.utils.TimeUtils3;

import java.util.HashMap;
import java.util.Map;

/**
 * Static holder for the sign-in and transfer configs plus cached sign-in state, shared
 * process-wide. A value of -1 for the sign time and day count, and null for the user id, means
 * "not yet read from the alipay preferences".
 */
public class AlipayTaskUtils {
    private static AliAwardSignConfig signConfig;
    private static TaskAwardFunctionConfig taskAwardConfig;
    private static long cachedSignTime = -1;
    private static int cachedSignDays = -1;
    private static String cachedUserId;
    private static Toast loginToast;

    private static TaskAwardFunctionConfig getTaskAwardConfig() {
        return taskAwardConfig;
    }

    public static void setTaskAwardConfig(TaskAwardFunctionConfig config) {
        taskAwardConfig = config;
    }

    public static AliAwardSignConfig getSignConfig() {
        return signConfig;
    }

    public static void setSignConfig(AliAwardSignConfig config) {
        signConfig = config;
    }

    public static boolean isSignEntryEnabled() {
        TaskAwardFunctionConfig config = getTaskAwardConfig();
        return config != null && config.isSignEntry();
    }

    /**
     * Returns true when the stored sign time falls on the same calendar day as the current time. A
     * stored time of 0, meaning never signed, gives false unless the current day is the epoch day.
     */
    public static boolean isSignAvailable() {
        long signTime = getSignTime();
        return TimeUtils3.isSameDay(signTime, ConfigUtils.getCurrentTimeWithDeviation());
    }

    /**
     * Lazily loads the sign time on first call and caches it. A stored default of 0 is cached too,
     * so the preferences are not read again until updateSignTime stores a value.
     */
    public static long getSignTime() {
        if (cachedSignTime == -1) {
            cachedSignTime = SPUtils.getInstance("alipay")
                    .getLong("last_sign_time", 0);
        }
        Logger.d("AlipayTaskUtils", "getSignTime signTime = " + cachedSignTime);
        return cachedSignTime;
    }

    public static int getSignDays() {
        if (cachedSignDays == -1) {
            cachedSignDays = SPUtils.getInstance("alipay")
                    .getInt("sign_days", 0);
        }

        Logger.d("AlipayTaskUtils", "getSignDays signDays = " + cachedSignDays);

        return cachedSignDays;
    }

    /**
     * Writes the cache and the preferences together so later reads of either agree.
     */
    public static void setSignDays(int signDays) {
        cachedSignDays = signDays;
        SPUtils.getInstance("alipay").put("sign_days", signDays);
    }

    /**
     * Non-positive times are ignored, leaving both the cache and the stored value unchanged.
     */
    public static void updateSignTime(long signTime) {
        Logger.d("AlipayTaskUtils", "updateSignTime signTime = " + signTime);
        if (signTime > 0L) {
            SPUtils.getInstance("alipay").put("last_sign_time", signTime);
            cachedSignTime = signTime;
        }
    }

    public static boolean shouldShowSignNotice() {
        TaskAwardFunctionConfig config = getTaskAwardConfig();
        return config != null && config.isSignDefaultNotice();
    }

    /**
     * With no stored Alipay user id, this authorizes first, stores the returned id, and then
     * transfers. Otherwise it transfers straight away.
     */
    public static void receiveRedPacket(final Activity activity, final int receiveType, final AlipayUtils.TransCallback callback) {
        ToastUtils.showShort("领取准备中...");
        final String aliId = getAlipayUserId();
        if (TextUtils.isEmpty(aliId)) {
            authorizeSign(activity, receiveType, new AlipayUtils.LoginCallback() {
                @Override
                public void onResult(boolean success, PayResult payResult) {
                    if (payResult != null) {
                        String userId = payResult.getUserId();
                        AlipayTaskUtils.cachedUserId = userId;
                        // The id is stored before the emptiness check, so an empty result also
                        // replaces the cached id.
                        SPUtils.getInstance("alipay").put("alipay_user_id", userId);
                        if (!TextUtils.isEmpty(userId)) {
                            transferAward(receiveType, userId, callback);
                        } else if (callback != null) {
                            callback.onError("用户id为空", null);
                            AlipayTransResultDialog.show(false, "", "红包领取失败，请稍后再试！");
                        }
                    } else if (callback != null) {
                        callback.onError("用户id为空", null);
                        AlipayTransResultDialog.show(false, "", "红包领取失败，请稍后再试！");
                    }
                }

                @Override
                public void onError(String msg) {
                    if (callback != null) {
                        callback.onError(msg, null);
                    }
                    AlipayTransResultDialog.show(false, "", "支付宝授权失败，请检查账号登陆状态！");
                }
            });
        } else {
            transferAward(receiveType, aliId, callback);
        }
    }

    /**
     * Reports the start event, then calls the transfer. The result event carries the same app id
     * and receive type, so the start and result events can be paired.
     */
    public static void transferAward(int receiveType, String aliId, AlipayUtils.TransCallback callback) {
        final int result = receiveType;
        final String targetAppId = "YOUR_ALIPAY_APP_ID";
        Map<String, String> params = new HashMap<>();
        params.put("aliAppId", targetAppId);
        params.put("receiveType", result + "");
        EventReporter.report("report_ali_trans_start", params);
        AlipayUtils.requestTrans(InitApp.getAppContext(), targetAppId, aliId, 1, receiveType, true, new AlipayUtils.TransCallback() {
            @Override
            public void onSuccess(AliTransResp.AliTransBean t) {
                Map<String, String> params = new HashMap<>();
                params.put("isSuccess", String.valueOf(true));
                params.put("aliAppId", targetAppId);
                params.put("receiveType", result + "");
                EventReporter.report("report_ali_trans_result", params);
                AlipayResultDialog.show(1, t.getAmount());
                // The caller's callback runs before the sign state below is updated, so it still
                // sees the previous sign time and day count.
                if (callback != null) {
                    callback.onSuccess(t);
                }
                // Receive type 1 also syncs the sign state from the response. This happens on
                // success and on error alike, because either response may carry the server's sign
                // time and day count.
                if (result == 1 && t != null) {
                    //更新签到时间和签到天数
                    if (t.getSignTime() > 0) {
                        updateSignTime(t.getSignTime());
                    }
                    setSignDays(t.getDays());
                }
            }

            @Override
            public void onError(String msg, AliTransResp.AliTransBean t) {
                String responseMsg = "";
                if (t != null) {
                    responseMsg = t.getMsg();
                }
                Map<String, String> params = new HashMap<>();
                params.put("isSuccess", String.valueOf(false));
                params.put("aliAppId", targetAppId);
                params.put("errorMsg", msg);
                params.put("receiveType", result + "");
                EventReporter.report("report_ali_trans_result", params);
                // A message from the response takes priority over the generic failure text.
                if (!TextUtils.isEmpty(responseMsg)) {
                    AlipayTransResultDialog.show(false, "", responseMsg);
                } else {
                    AlipayTransResultDialog.show(false, "", "红包领取失败，请稍后再试！");
                }
                if (callback != null) {
                    callback.onError(msg, t);
                }
                if (result == 1 && t != null) {
                    //更新签到时间和签到天数
                    if (t.getSignTime() > 0) {
                        updateSignTime(t.getSignTime());
                    }
                    setSignDays(t.getDays());
                }
            }
        });
    }

    /**
     * This is a two-step login. It first fetches an auth info string, then opens Alipay
     * authorization with it. Each step reports its own result event, and failure at either step
     * ends in callback.onError.
     */
    public static void authorizeSign(final Activity activity, final int receiveType, final AlipayUtils.LoginCallback callback) {
        final String targetAppId = "YOUR_ALIPAY_APP_ID";
        Map<String, String> params = new HashMap<>();
        params.put("aliAppId", targetAppId);
        params.put("receiveType", receiveType + "");
        EventReporter.report("report_ali_sign_start", params);
        AlipayUtils.requestSign(InitApp.getAppContext(), targetAppId, "YOUR_ALIPAY_PID", true, new AlipayUtils.SignCallback() {
            @Override
            public void onSuccess(String orderInfo) {
                AppUtils.isAppInstalled("com.eg.android.AlipayGphone");
                Map<String, String> map = new HashMap<>();
                map.put("isSuccess", String.valueOf(true));
                map.put("aliAppId", targetAppId);
                map.put("receiveType", receiveType + "");
                EventReporter.report("report_ali_sign_result", map);
                // The notice is shown before the Alipay screen opens, so it can appear over it.
                showLoginToast();
                AlipayUtils.quickLogin(activity, orderInfo, new AlipayUtils.LoginCallback() {
                    @Override
                    public void onResult(boolean success, PayResult payResult) {
                        Map<String, String> params = new HashMap<>();
                        params.put("isSuccess", String.valueOf(true));
                        params.put("aliAppId", targetAppId);
                        params.put("receiveType", receiveType + "");
                        EventReporter.report("report_ali_login_result", params);
                        if (callback != null) {
                            callback.onResult(success, payResult);
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        Map<String, String> params = new HashMap<>();
                        params.put("isSuccess", String.valueOf(false));
                        params.put("aliAppId", targetAppId);
                        params.put("errorMsg", errorMsg);
                        params.put("receiveType", receiveType + "");
                        EventReporter.report("report_ali_login_result", params);
                        if (callback != null) {
                            callback.onError(errorMsg);
                        }
                    }
                });
            }

            @Override
            public void onError(String msg) {
                Map<String, String> params = new HashMap<>();
                params.put("isSuccess", String.valueOf(false));
                params.put("aliAppId", targetAppId);
                params.put("errorMsg", msg);
                params.put("receiveType", receiveType + "");
                EventReporter.report("report_ali_sign_result", params);
                if (callback != null) {
                    callback.onError(msg);
                }
            }
        });
    }

    /**
     * Only runs when the sign config enables the auth security notice. Any earlier toast is
     * cancelled so that only one is on screen. Exceptions are logged and swallowed so the
     * authorization flow continues.
     */
    private static void showLoginToast() {
        AliAwardSignConfig config = getSignConfig();
        if (config != null && config.isAliAuthSecurityNotice()) {
            try {
                Logger.d("AlipayTaskUtils", "showLoginToast");
                if (loginToast != null) {
                    loginToast.cancel();
                }
                loginToast = new Toast(InitApp.getAppContext());
                View view = LayoutInflater.from(InitApp.getAppContext()).inflate(R.layout.alipay_toast_login_top, null);
                loginToast.setView(view);
                loginToast.setDuration(Toast.LENGTH_LONG);
                // This places the toast 16dp below the top edge.
                loginToast.setGravity(Gravity.TOP, 0, DensityUtils.dp2px(16.f));
                ToastHelper.show(loginToast);
            } catch (Exception ex) {
                Logger.d("AlipayTaskUtils", "showLoginToast Exception = " + ex);
            }
        }

    }

    /**
     * Never returns null. An empty string means no authorized user is stored.
     */
    public static String getAlipayUserId() {
        if (cachedUserId == null) {
            cachedUserId = SPUtils.getInstance("alipay")
                    .getString("alipay_user_id", "");
        }
        return cachedUserId == null ? "" : cachedUserId;
    }

    /**
     * index is 1-based, so index 1 reads element 0. It must be at least 1 and no larger than the
     * array length. The array is only used when it has at least 7 entries. Otherwise, or when the
     * entry is empty, defaultAmount is returned.
     */
    public static String getMaxAmount(int index, String defaultAmount) {
        AliAwardSignConfig config = getSignConfig();
        if (config != null && config.getMaxAmount() != null && config.getMaxAmount().length >= 7) {
            String amount = config.getMaxAmount()[index - 1];
            if (!TextUtils.isEmpty(amount)) {
                return amount;
            }
        }
        return defaultAmount;
    }

    public static String getTotalAmount(String defaultAmount) {
        AliAwardSignConfig config = getSignConfig();
        if (config != null && !TextUtils.isEmpty(config.getTotalAmount())) {
            return config.getTotalAmount();
        }
        return defaultAmount;
    }

    /**
     * A missing config or a non-positive interval falls back to 10.
     */
    public static long getQueryInterval() {
        AliAwardSignConfig config = getSignConfig();
        long interval = 0;
        if (config != null) {
            interval = config.getQueryRTAInterval();
        }
        if (interval <= 0) {
            return 10;
        }
        return interval;
    }
}
