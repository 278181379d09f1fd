/*
 * Shows a notification bean as a toast pinned to the top of the screen, with its view built by
 * NotificationViewFactory, optionally after loading an ad for it. showNotification decides whether
 * an ad must be requested first; createToast then builds the Toast, changes its window parameters
 * and looks up the internal show and hide methods by reflection. When reflection succeeds, a
 * main-looper handler shows the toast and schedules a hide after durationMillis; otherwise
 * ToastUtils2 shows it and a delayed task resets the state. The showing flag, the current toast
 * and the reflected handles are shared by these paths, and both hide paths send an unexposed
 * report when a floating notify id is set.
 */
package antifraud.notification;

import android.app.Activity;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;
import android.yoctsxi.axkc.R;

import app.marker.AdMarker;

import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.LogHelper.Logger;
import com.obrinex.fraud.bean.NotificationBean;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.utils.AdCacheManager;
import com.obrinex.fraud.utils.LaunchHelper;
import com.obrinex.fraud.utils.NotificationScheduler;
import com.toast.compat.utils.ToastUtils2;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.ad.utils.ActivityManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;

/*
*  封装 悬浮通知 toast
* */
public class ToastNotifier  implements NotificationViewFactory.UserActionListener {

    private final String tag = ToastNotifier.class.getSimpleName();
    /**
     * Handler message codes: showMessage displays the toast and queues hideMessage, which removes
     * it.
     */
    private final int showMessage = 1;
    private final int hideMessage = 0;
    /**
     * How long a toast stays up before the handler hides it; createToast recomputes it for each
     * bean and caps it at 7000 ms.
     */
    private long durationMillis = 7000;
    private Toast toast;
    /**
     * The toast's internal TN object and its show and hide methods, filled by reflectToast; if
     * showMethod or hideMethod is null, createToast takes the fallback path.
     */
    private Object toastTn;
    private Method showMethod;
    private Method hideMethod;
    private Field nextViewField;
    /**
     * True while a toast counts as on screen; createToast uses it to hide the previous toast
     * before it builds a new one.
     */
    private boolean showing = false;

    public ToastNotifier() {
        // The handler runs on the main looper, so showing and hiding happen on the UI thread
        // whichever thread calls createToast.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case hideMessage:
                        ToastNotifier.this.hideToast();
                        break;
                    case showMessage:
                        // The hide is queued before the show, so the toast is removed after
                        // durationMillis even when showToast skips the display or throws.
                        handler.sendEmptyMessageDelayed(hideMessage, durationMillis);
                        NotificationBean bean = null;
                        // If msg.obj is missing or of another type, showToast gets null and sends
                        // no exposure report.
                        if (msg.obj instanceof NotificationBean) {
                            bean = (NotificationBean) msg.obj;
                        }
                        showToast(bean);
                        break;
                }
            }
        };
    }


    private final Handler handler;


    public void showNotification(NotificationBean bean) {
        // Only ad-backed beans with ad type 0 or 1 may wait for an ad; every other bean goes
        // straight to createToast.
        if (bean.isOpenAd() && (bean.getAdType() == 0 || bean.getAdType() == 1)) {
            List<YoYoAd> ad = AdCacheManager.getInstance().getFreshAd(bean.getAdId());
            // With no fresh cached ad for this id, one is requested and the toast is built when
            // the ad loads or fails, so the notification appears either way.
            if (ad == null || ad.size() == 0) {
                Logger.log(tag, " native ad is null , request");
                NotificationAdController.getInstance().requestNotificationAd(bean, new NotificationAdController.AdCallback() {

                    @Override
                    public void onAdLoaded(int code, String s, List<YoYoAd> list) {
                        Logger.log(tag, "native ad adReady");
                        createToast(bean);
                    }

                    @Override
                    public void onAdShow(String s) {
                        Logger.log(tag, "adShow");
                    }

                    @Override
                    public void onAdClick(String s) {
                        Logger.log(tag, "adClick");
                    }

                    @Override
                    public void onAdFail(String s) {
                        Logger.log(tag, "adFail");
                        createToast(bean);
                    }

                    @Override
                    public void onAdDismissed(String s) {
                        Logger.log(tag, "adDismissed");
                    }
                });
            } else {
                createToast(bean);
            }
        } else {
            createToast(bean);
        }
    }




    public void createToast(final NotificationBean bean){

        try {
            View view =NotificationViewFactory.createViewByType(bean, this);
            if (view == null){
                return;
            }
            // Suspension time is in seconds: 3 gives 3000 ms, 10 gives min(7000, 10000) = 7000 ms,
            // and zero or a negative value falls back to 7000 ms.
            int durationTime = bean.getSuspensionTime();
            if (durationTime > 0) {
                durationMillis = Math.min(7000, (durationTime * 1000));
            }else {
                durationMillis = 7000;
            }

            // The old toast is hidden first because hideToast acts on the toast and toastTn
            // fields, which the next lines replace.
            if (showing) {
                handler.removeMessages(hideMessage);
                hideToast();
            }
            toast = new Toast(InitApp.getAppContext());
            toast.setView(view);
            // A suspension time of 5 or less, including 0, selects LENGTH_SHORT; larger values
            // select LENGTH_LONG.
            toast.setDuration(durationTime <= 5 ?  Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
            toast.setGravity(Gravity.TOP, 0, 0);
            // Both calls act on the TN of the toast just created, so they must run after it is
            // built and before any show.
            adjustToastWindow();
            reflectToast();
            if (showMethod != null && hideMethod != null) {
                // Clearing queued messages stops a stale show or hide from an earlier toast from
                // acting on this one.
                handler.removeMessages(showMessage);
                handler.removeMessages(hideMessage);
                Message message = handler.obtainMessage();
                message.what = showMessage;
                message.obj = bean;
                handler.sendMessage(message);
                Logger.log(tag, "handler.sendMessage(message)");
            }else {
                //反射不可用时，仅在前台页面直接展示
                Activity currentActivity = ActivityManager.getInstance().getCurrentActivity();
                // The fallback shows the toast only while the foreground activity is an AdMarker;
                // dismissAfterDelay later clears showing but does not cancel the toast.
                if (currentActivity instanceof AdMarker) {
                    ToastUtils2.show(toast);
                    showing = true;
                    handler.postDelayed(() ->  dismissAfterDelay(), durationMillis);
                    // Exposure is reported only for beans with from == 1; if parsing the click URL
                    // fails, the deeplink entry is simply left out.
                    if (bean.getFrom() == 1) {
                        EventReporter.report("mz_report_desk_notification_floating_exposure", new HashMap<String, String>() {{
                            put("_ID_", bean.getId() + "");
                            put("position", "toast");
                            try {
                                put("deeplink", LaunchHelper.getPageTitle(Uri.parse(bean.getClickUrl())));
                            }catch (Exception e){
                            }
                        }});
                    }
                }
            }


        } catch (Exception e) {
            Logger.log(tag, "createToast Exception : " + e);
        }

    }

    /**
     * Ends the fallback display in the same way hideToast ends the reflected one: it clears
     * showing and sends the unexposed report.
     */
    private void dismissAfterDelay(){
        showing = false;
        reportUnexposed();
    }


    // 通过反射修改 Toast 的窗口参数
    private void adjustToastWindow() {
        try {
            // Reads Toast.mTN and then its mParams; if either field is missing, the exception is
            // logged and the toast keeps its default window.
            final Object mTN = getPrivateField(toast, "mTN");
            if (mTN != null) {
                final Object mParams = getPrivateField(mTN, "mParams");
                if (mParams != null && mParams instanceof WindowManager.LayoutParams) {
                    final WindowManager.LayoutParams params = (WindowManager.LayoutParams) mParams;
                    params.windowAnimations = R.style.headsupToast;
                    // The flags are replaced, not combined: the window keeps the screen on, takes
                    // no focus, spans the full width and wraps its content height.
                    params.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                    params.width = WindowManager.LayoutParams.MATCH_PARENT;
                    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                }

            }
        } catch (Throwable e) {
            Logger.log(tag, "reflectEnableClick  exception : " + e);
        }

    }

    /**
     * Reads a field declared on the target's own class (inherited fields are not found), after
     * making it accessible; getDeclaredField throws when the name is absent rather than returning
     * null.
     */
    private static Object getPrivateField(final Object target, final String mTN)
            throws NoSuchFieldException, IllegalAccessException {
        final Field field = target.getClass().getDeclaredField(mTN);
        if (field != null) {
            field.setAccessible(true);
            return field.get(target);
        }
        return null;
    }




    /**
     * Caches the toast's TN object, its show and hide methods and its mNextView field; on failure
     * the exception is logged and any fields already set keep their values.
     */
    public void reflectToast(){
        try {
            final Field tnField = toast.getClass().getDeclaredField("mTN");
            tnField.setAccessible(true);
            toastTn =  tnField.get(toast);
            showMethod =  toastTn.getClass().getDeclaredMethod("show");
            hideMethod =  toastTn.getClass().getDeclaredMethod("hide");
            nextViewField = toastTn.getClass().getDeclaredField("mNextView");
            nextViewField.setAccessible(true);
        }catch (Throwable e){
            Logger.log(tag, "reflectToast  exception : " + e);
        }
    }



    /**
     * Called from the handler and shows only while the foreground activity is an AdMarker; on SDK
     * above 14 it copies the toast's view into TN.mNextView, then invokes TN.show directly instead
     * of Toast.show.
     */
    public void showToast(NotificationBean bean){
        try{
            Activity currentActivity = ActivityManager.getInstance().getCurrentActivity();
            if (currentActivity instanceof AdMarker){
                if (Build.VERSION.SDK_INT > 14)
                {
                    Field mField = toastTn.getClass().getDeclaredField("mNextView");
                    mField.setAccessible(true);
                    View view = toast.getView();
                    mField.set(toastTn, view);
                    //invoke show
                    Method showMethod = toastTn.getClass().getDeclaredMethod("show");
                    showMethod.invoke(toastTn);
                } else {
                    showMethod.invoke(toastTn);
                }
                Logger.log(tag,"show()");
                showing = true;
                // bean is null when the message carried no NotificationBean, and then no exposure
                // event is sent.
                if (bean != null) {
                    if (bean.getFrom() == 1) {
                        EventReporter.report("mz_report_desk_notification_floating_exposure", new HashMap<String, String>() {{
                            put("_id_", bean.getId() + "");
                            put("clickUrl", bean.getClickUrl());
                            put("position", "toast");
                        }});
                    }
                }
            }
        } catch (Exception e) {
            Logger.log(tag,"show  exception : " + e);
        }
    }



    /**
     * If invoking TN.hide throws (including when hideMethod is null), the catch still cancels the
     * toast; showing is cleared and the unexposed report runs in every case.
     */
    private void hideToast() {
        try {
            hideMethod.invoke(toastTn);
            if (toast != null) {
                toast.cancel();
            }
            Logger.info(tag,"hide");
        } catch (Throwable exception) {
            Logger.log(tag, "hide  exception : " + exception);
            //尝试移除
            try {
                if (toast != null) {
                    toast.cancel();
                }
            } catch (Throwable e) {
                Logger.log(tag, "hide  exception : " + e);
            }
        }
        showing = false;
        reportUnexposed();
    }

    private void reportUnexposed(){
        // Reports only while the scheduler holds a positive floating notify id.
        if(NotificationScheduler.floatingNotifyId > 0){
            EventReporter.report("report_notification_ad_unexposed", new HashMap<String, String>() {{
                put("reason", "toast is hide");
                put("adid",NotificationScheduler.floatingNotifyId + "");
            }});
        }
    }


    /**
     * Called by the notification view on a user action; the timed hide is dropped so that
     * hideToast runs once, now.
     */
    @Override
    public void onUserAction() {
        Logger.info(tag,"onHideToast");
        handler.removeMessages(hideMessage);
        hideToast();
    }




}
