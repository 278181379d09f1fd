/*
 * Runs a device-risk check and reports account events to a risk service through the SmAntiFraud
 * SDK, then uses the resulting risk level to decide whether ad requests stay allowed. A first-time
 * call check asks the server for a numeric level, and the SDK is initialised only when that level
 * is 5. The SDK's device-id callback then sends an activation event and a login or register event.
 * Every successful response caches the level in memory and in SPUtils storage, and may block ads.
 * All state is static: initStarted guards initialisation, encodedDeviceId is set once per process,
 * and stored timestamps throttle repeated requests.
 */
package dramerix.smantifraud;

import android.content.Context;
import android.text.TextUtils;

import dramerix.base.BasePresenter;

import com.blankj.utilcode.util.SPUtils;
import com.ishumei.smantifraud.SmAntiFraud;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.AdSceneMapper.ShowWay;
import com.obrinex.fraud.LogHelper.Logger;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.utils.PreferenceUtils;
import com.obrinex.fraud.utils.ConfigUtils;
import com.vallaria.ad.confusion.AdFactory;
import com.vallaria.ad.utils.MD5Util;
import com.vallaria.yoyoplat.util.DebugFlags;
import com.vallaria.yoyoplat.util.DeviceInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数美入口
 */
public class SmAntiFraudManager {

    /**
     * This holds the device id from the latest server result. It can be null after a response
     * without a result bean, and getDeviceId then reloads it from storage.
     */
    private static String smDeviceId;
    /**
     * URL-encoded SDK device id. It is set only by the first callback id that starts with "B", and
     * any later callback is ignored while it is non-empty. It stays null until then.
     */
    private static String encodedDeviceId;

    //数美初始化标记
    private static boolean initStarted;


    //风险等级没获取到时的默认值
    private static int cachedRiskLevel = -1;

    /**
     * Interval is in minutes. When the SDK was never initialised, this runs the call check
     * instead, and that check's result decides whether initOnce follows. Inside the init window,
     * the SDK is re-initialised only if an event request was started long enough ago. Outside the
     * window it initialises at once.
     */
    public static void initWithInterval(Context context, long interval) {
        //如果配置的时间不大于0，则不启用数美
        if (interval > 0) {
            if (!initStarted) {
                initStarted = true;

                long lastInitSMTime = SPUtils.getInstance().getLong("lastInitSmTime", 0);
                if (lastInitSMTime == 0) {//没有初始化过，先走风险检查
                    // The flag is cleared so that initOnce, called from the call-check callback on
                    // a level-5 result, can still proceed.
                    initStarted = false;
                    requestCallCheck(context, true);
                } else {
                    long now = System.currentTimeMillis();
                    // Math.abs treats a clock moved backwards as elapsed distance. For example,
                    // interval 30 gives a window of 1,800,000 ms, so an init 10 minutes ago
                    // (600,000 ms) counts as inside the window.
                    if (Math.abs(now - lastInitSMTime) < interval * 60 * 1000) { //如果在数美初始化间隔配置间隔时间内，先判断事件请求间隔
                        long lastStartEventTime = SPUtils.getInstance().getLong("lastStartEventSmTime", 0);
                        long requestInterval;
                        // This is true when no event start is recorded, when the configured
                        // request interval is zero or less, or when the last start is within that
                        // interval. Init happens only when all three fail. Example:
                        // requestInterval 10 and a last start 15 minutes ago gives 900,000 >
                        // 600,000, so doInit runs.
                        boolean isNotRequestInterval = lastStartEventTime <= 0
                                || (requestInterval = ConfigUtils.getInstance().getSmRequestInterval()) <= 0
                                || Math.abs(now - lastStartEventTime) <= requestInterval * 60 * 1000;
                        if (!isNotRequestInterval) {
                            doInit(context);
                        } else {
                            Logger.d(TAG, "init 在初始化间隔内，不进行初始化, smInitInterval = " + interval);
                            // The flag is cleared so a later initWithInterval or initOnce call in
                            // the same process can still start the SDK.
                            initStarted = false;

                            // The not-initialised reason is reported only when
                            // EventReporter.hasReported returns false for this event name.
                            if(!EventReporter.hasReported("report_shu_mei_not_init")) {
                                Map<String, String> properties = new HashMap<>();
                                properties.put("reason", "在初始化间隔内");
                                EventReporter.report("report_shu_mei_not_init", properties);
                            }
                        }
                    } else { //超过初始化间隔，直接初始化
                        doInit(context);
                    }
                }
            }
        } else {
            // A non-positive interval disables initialisation entirely. Only the reason is
            // reported, and initStarted is left untouched.
            if(!EventReporter.hasReported("report_shu_mei_not_init")) {
                Map<String, String> properties = new HashMap<>();
                properties.put("reason", "配置没有打开");
                EventReporter.report("report_shu_mei_not_init", properties);
            }
        }
    }

    /**
     * Skips both time windows. The only guard is initStarted, so a second call in the same process
     * does nothing.
     */
    public static void initOnce(Context context) {
        if (!initStarted) {
            initStarted = true;
            doInit(context);
        }
    }

    /**
     * Configures and creates the SDK, records the init time, and registers the device-id callback.
     * Any exception clears initStarted, so a later initWithInterval or initOnce call can retry.
     */
    private static void doInit(Context context) {
        try {
            Logger.d(TAG, "== init == ");
            long now = System.currentTimeMillis();
            //创建option 对象
            SmAntiFraud.SmOption option = new SmAntiFraud.SmOption();
            option.setOrganization("YOUR_SM_ORGANIZATION");//organization由数美提供
            option.setAppId(context.getPackageName());//Android平台包名
            //设置公钥
            option.setPublicKey("MIIDLzCCAhegAwIBAgIBMDANBgkqhkiG9w0BAQUFADAyMQswCQYDVQQGEwJDTjELMAkGA1UECwwCU00xFjAUBgNVBAMMDWUuaXNodW1laS5jb20wHhcNMjExMjAxMDkwMDA5WhcNNDExMTI2MDkwMDA5WjAyMQswCQYDVQQGEwJDTjELMAkGA1UECwwCU00xFjAUBgNVBAMMDWUuaXNodW1laS5jb20wggEiMA0GCSqGSIb3DQEBAQUAA4IBDwAwggEKAoIBAQDQwIo5KvEos0kKwQRZdtTFMhN1jZk5vNcEKbxd9xHoey3qPx0u5q9Bq0KUbP44UemDNCYG3NghiZrA/44ias+pLjMvcg5UzegRDB3rJXBG98n6fx0rlryDzeYKB7X0d/9qzEZDbbfyAQPrfz5skNrF5ssuU0X0sey+odh9VL1a1MmEEGEVEtmJevD+OROzUhDl6JctO6LJVKDK46E9iq8gh2O+8n3DPTE2QsmubntrNWVzz5I6LbQlbn3mmLjrO9Yg6LQUaoJHcxYWwVJxuzk7GfdLXz49rxd5g41bmITqOFaSRA968aP9KBYc+0LbfEEv+pWkSZyHuSYuiKSKWz51AgMBAAGjUDBOMB0GA1UdDgQWBBRkWQ5LGQWI3D6Y4yJlY1NUB01G/zAfBgNVHSMEGDAWgBRkWQ5LGQWI3D6Y4yJlY1NUB01G/zAMBgNVHRMEBTADAQH/MA0GCSqGSIb3DQEBBQUAA4IBAQBAtDg1e+fu9wOSNWpzwhi4tL5rD/ZugjAGG/2kZ+Pt/CbXVZM3Kp43wZsdN8WiEJZnWn3jG1EcA6W8wAfhaBDql7QOkelyK1oJjp+I+dNfDMYbHmb9zye8x3Ktu/4DqHoG3CF5+ZCVPoEF/vFGZPGrPNbsOYFQdalv+bNqdEsgOMLVvJGHlWVfjnBLXlLqFdVJ9L6LySVfQFXICExSA68ImY5CegaGQMyzidxsEpb6xMGhzBSIcGvXw1GZbQhzvWBaeuV5+UfMoy8OXfL5K0wh9V481P0O/H0g6A1Cb3zy7F7PQIcSIiclMBkv+grQVf8j9NTl/KwVcc+kY+pkP1nG");
            //设置加密版本
            option.setEncryptVer(SmAntiFraud.EncryptVer.V3);
            //调用数美SDK的初始化接口
            SmAntiFraud.create(context, option);

            // The init time is saved right after create and before any device id arrives. The init
            // window in initWithInterval therefore counts from this attempt, even if the callback
            // later fails.
            SPUtils.getInstance().put("lastInitSmTime", now);

            // A successful callback feeds onDeviceIdReceived, which starts the event reports. An
            // error is only logged, so no event request follows it.
            SmAntiFraud.registerServerIdCallback(new SmAntiFraud.IServerSmidCallback() {
                @Override
                public void onSuccess(String deviceId) {
                    Logger.d(TAG, "onSuccess deviceId = " + deviceId);
                    onDeviceIdReceived(deviceId);
                }

                @Override
                public void onError(int code) {
                    Logger.d(TAG, "onError code = " + code);
                }
            });

            EventReporter.report("report_shu_mei_init");
            Logger.d(TAG, "== init end == ");
        } catch (Exception e) {
            Logger.d(TAG, "init Exception = " + e);
            initStarted = false;
        }
    }

    /**
     * Accepts only the first non-null id starting with "B" while encodedDeviceId is empty. It
     * URL-encodes that id and then chooses the event reports to send based on when an event last
     * succeeded.
     */
    public static void onDeviceIdReceived(String deviceId) {
        if (TextUtils.isEmpty(encodedDeviceId)) {
            if (deviceId != null && deviceId.startsWith("B")) {
                try {
                    encodedDeviceId = URLEncoder.encode(deviceId, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    Logger.d(TAG, "onSuccess URLEncoder = " + e);
                    encodedDeviceId = deviceId.replaceAll("=", "%3D").replaceAll("?", "%3F")
                            .replaceAll("&", "%26").replaceAll(" ", "%20");
                }

                EventReporter.report("report_shu_mei_get_device_id");
                //登录
                long lastEventSmTime = SPUtils.getInstance().getLong("lastEventSmTime", 0);
                // lastEventSmTime is written only when an event request returns "1000". Zero
                // therefore means no event has ever succeeded, so activation is sent, followed by
                // a register or login event chosen by PreferenceUtils.isFeatureDisabled.
                if (lastEventSmTime == 0) {//还没有成功上报过事件
                    reportActivation(InitApp.getAppContext(), encodedDeviceId, true);
                    if(PreferenceUtils.isFeatureDisabled(InitApp.getAppContext())) {
                        reportEventLogin(InitApp.getAppContext(), true, "register", "phoneOnePass", "", encodedDeviceId, true);
                    } else {
                        reportEventLogin(InitApp.getAppContext(), true, "login", "phoneOneLogin", "", encodedDeviceId, true);
                    }
                } else {
                    long requestInterval = ConfigUtils.getInstance().getSmRequestInterval();
                    // Unlike initWithInterval, a non-positive interval here suppresses the login
                    // report. Example: requestInterval 10 and a last success 5 minutes ago gives
                    // 300,000 <= 600,000, so the request is skipped.
                    boolean isRequestInterval = requestInterval <= 0 || Math.abs(System.currentTimeMillis() - lastEventSmTime) <= 60 * 1000 * requestInterval;
                    if (!isRequestInterval) {
                        reportEventLogin(InitApp.getAppContext(), true, "login", "phoneOneLogin", "", encodedDeviceId, true);
                    } else {
                        Logger.d(TAG, "init 在请求间隔内，不进行初请求, smRequestInterval = " + requestInterval);
                    }
                }
            }
        }
    }

    /**
     * Builds the event query, encrypts it, and posts it. On "1000" it stores the risk level, the
     * device id and, when needed, the register flag. On "1206" during the first attempt it
     * corrects the clock offset and retries once. Every other outcome is reported as a failure.
     */
    public static void reportEventLogin(Context context, final boolean isSuccess, final String eventId, final String type, final String password, final String deviceId, final boolean isFirstRequest) {
        String finalEventId = eventId;
        // When network use is not allowed, nothing is sent and no timestamps are written.
        boolean allowUseNetwork = PreferenceUtils.canUseNetwork(context);
        if (!allowUseNetwork) {
            Logger.w(TAG, "eventActive not allow use network");
            return;
        }

        // Only the password's presence is logged, as asterisks, never its value.
        Logger.d(TAG, "eventLogin isSuccess = " + isSuccess + ", eventId = " + eventId + ", type = " + type + "deviceId = " + deviceId + ", password = " + (TextUtils.isEmpty(password) ? "" : "******"));

        //已登录但尚未在数美注册过时，按注册事件上报
        String kukaGuestId = PreferenceUtils.getStubId(context);
        // This defaults to true, so only a login from a user with a stored stub id can be turned
        // into a register event or later set isSmRegister.
        boolean hasRegister = true;
        // A login from a user with a stub id who is not yet marked registered is sent as
        // "register". The flag is set true only after a "1000" response, so a failed attempt sends
        // "register" again next time.
        if("login".equals(eventId) && !TextUtils.isEmpty(kukaGuestId)) {
            hasRegister = SPUtils.getInstance().getBoolean("isSmRegister", false);
            if (!hasRegister) {
                finalEventId = "register";
            }
        }

        // Falls back to the IMEI when the Android id is empty. If both are empty, advertisingId
        // falls back to the OAID, while uid and guestId carry the empty value.
        String androidId = "";
        if(!TextUtils.isEmpty(DeviceInfo.getAndroidId(context))) {
            androidId = DeviceInfo.getAndroidId(context);
        } else {
            androidId = DeviceInfo.getValidImei(context);
        }

        StringBuilder buffer = BasePresenter.buildQuery(InitApp.getAppContext(), 2);
        buffer.append("&eventId=" + finalEventId);
        // The id is appended as given. Callers pass the already URL-encoded id, so it is not
        // encoded again here.
        buffer.append("&deviceId=" + deviceId);
        buffer.append("&type=" + type);
        buffer.append("&appId=" + context.getPackageName());
        buffer.append("&os=android");
        buffer.append("&advertisingId=" + (TextUtils.isEmpty(androidId) ? InitApp.getInstance().getOAID() : androidId));
        // uid prefers the stored stub id and falls back to the device-derived id.
        buffer.append("&uid=" + (TextUtils.isEmpty(kukaGuestId) ? androidId : kukaGuestId));
        buffer.append("&guestId=" + androidId);
        buffer.append("&countryCode=0086");
        buffer.append("&valid=" + (isSuccess ? "1" : "0"));
        buffer.append("&apputm=" + InitApp.getInstance().getChannel());
        String nickName = PreferenceUtils.getStubName(context);
        if (!TextUtils.isEmpty(nickName)) {
            try {
                // The nickname is URL-encoded. If encoding fails, the parameter is simply left
                // out.
                buffer.append("&nickName=" + URLEncoder.encode(nickName, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                Logger.d(TAG, "eventLogin URLEncoder = " + e);
            }
        }
        String phone = PreferenceUtils.getStubToken(context);
        if (!TextUtils.isEmpty(phone)) {
            // The phone value and the password are sent only as lowercase MD5 hashes, never as
            // plain text.
            buffer.append("&phone=" + MD5Util.getMD5LowerCase(phone));
        }
        if (!TextUtils.isEmpty(password)) {
            buffer.append("&hashPassword=" + MD5Util.getMD5LowerCase(password));
        }
        Logger.d(TAG, "eventLogin buffer = " + buffer);

        Map<String, String> properties = new HashMap<>();
        properties.put("eventId", finalEventId);
        properties.put("type", type);
        EventReporter.report("report_shu_mei_start_request", properties);

        long currentTime = System.currentTimeMillis();
        // The start time is written on every attempt, whatever the outcome. initWithInterval reads
        // it to decide whether re-initialisation is due.
        SPUtils.getInstance().put("lastStartEventSmTime", currentTime);

        // These final copies are needed because finalEventId is reassigned above, and lambdas can
        // capture only effectively final locals.
        final String finalEventId1 = finalEventId;
        final boolean finalHasRegister = hasRegister;
        // The request runs on the io scheduler and the result is handled on the main thread. The
        // cache and storage writes in these callbacks therefore happen on the main thread.
        HttpClientHelper.getRetrofit().create(RiskRouterApi.class)
                .event(BasePresenter.encrypt(buffer, 2), (ShowWay.useNativeEncrypt ? "1" : "0"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(smResultResp -> {
                    if (smResultResp != null) {
                        // "1000" is the only status treated as success. Only this branch updates
                        // the level, the timestamps, the device id and the register flag.
                        if ("1000".equals(smResultResp.getResp_status())) {
                            Map<String, String> map = new HashMap<>();
                            String riskLevel = "";
                            if (smResultResp.getSmResultBean() != null) {
                                riskLevel = smResultResp.getSmResultBean().getRiskLevel();

                                // Turns the server's text level into the numeric scale used by
                                // getRiskLevel and the ad policy. For example, "REVIEW" becomes 2.
                                int riskLevelValue = parseRiskLevel(riskLevel);
                                cachedRiskLevel = riskLevelValue;
                                // The parsed level is both cached in memory and persisted, so
                                // getRiskLevel and the next process see the same value.
                                SPUtils.getInstance().put("riskLevel", riskLevelValue);


                                //根据用户最新的风险等级去控制当前会话的广告
                                disableAdIfNeeded(riskLevelValue);

                                map.put("riskLevel", riskLevel);
                                // isCacheData from the server is forwarded into the success report
                                // as text.
                                map.put("isCacheData", String.valueOf(smResultResp.getSmResultBean().isCacheData()));
                            } else {
                                map.put("riskLevel", "unknown");
                            }

                            map.put("eventId", finalEventId1);
                            map.put("type", type);
                            EventReporter.report("report_shu_mei_request_success", map);
                            // This success timestamp is what onDeviceIdReceived checks to throttle
                            // the next login report.
                            SPUtils.getInstance().put("lastEventSmTime", System.currentTimeMillis());

                            String realDeviceId = smResultResp.getSmResultBean() != null ? smResultResp.getSmResultBean().getDeviceId() : null;

                            Logger.d(TAG, "eventLogin realDeviceId = " + realDeviceId);

                            smDeviceId = realDeviceId;

                            if (!TextUtils.isEmpty(realDeviceId)) {
                                // The ids are compared only when one was stored earlier, so the
                                // change report is sent from the second successful id onward.
                                String spDeviceId = SPUtils.getInstance().getString("smDeviceId");
                                if (!TextUtils.isEmpty(spDeviceId)) {
                                    Map<String, String> deviceIdMap = new HashMap<>();
                                    deviceIdMap.put("idEquals", String.valueOf(spDeviceId.equals(realDeviceId)));
                                    EventReporter.report("report_shu_mei_device_id_change_or_not", deviceIdMap);
                                }

                                SPUtils.getInstance().put("smDeviceId", realDeviceId);
                            }

                            // Set only when this request was converted from login to register, so
                            // the next login goes out as a login.
                            if(!finalHasRegister) {
                                SPUtils.getInstance().put("isSmRegister", true);
                            }
                        } else {
                            // A "1206" status on the first attempt uses the server's systemTime,
                            // when positive, to set the time deviation and then retries once. The
                            // retry passes false, so a second "1206" is reported as a failure.
                            if (isFirstRequest && "1206".equals(smResultResp.getResp_status())) {
                                if (smResultResp.getSmResultBean() != null && smResultResp.getSmResultBean().getSystemTime() > 0) {
                                    ConfigUtils.setTimeDeviation(smResultResp.getSmResultBean().getSystemTime());
                                }

                                // The retry sends encodedDeviceId rather than the deviceId
                                // argument, and keeps finalEventId1, so a converted "register"
                                // stays a register.
                                reportEventLogin(context, isSuccess, finalEventId1, type, password, encodedDeviceId, false);
                            } else {
                                Map<String, String> map = new HashMap<>();
                                map.put("reason", smResultResp != null ? "error code is " +  smResultResp.getResp_status() : "result is null");
                                map.put("eventId", finalEventId1);
                                map.put("type", type);
                                EventReporter.report("report_shu_mei_request_failed", map);
                            }
                        }
                    } else {
                        Map<String, String> map = new HashMap<>();
                        map.put("reason", smResultResp != null ? "error code is " +  smResultResp.getResp_status() : "result is null");
                        map.put("eventId", finalEventId1);
                        map.put("type", type);
                        EventReporter.report("report_shu_mei_request_failed", map);
                    }
                }, throwable -> {
                    // The throwable's message may be null, in which case the reason value is null.
                    Map<String, String> map = new HashMap<>();
                    map.put("reason", throwable.getMessage());
                    map.put("eventId", finalEventId1);
                    map.put("type", type);
                    EventReporter.report("report_shu_mei_request_failed", map);
                });
    }

    /**
     * Follows the same request pattern as reportEventLogin but with a fixed "activation" event. It
     * sends no type, valid flag, nickname, phone or password, and it never touches isSmRegister.
     */
    public static void reportActivation(Context context, String deviceId, boolean isFirstRequest) {
        boolean allowUseNetwork = PreferenceUtils.canUseNetwork(context);
        if (!allowUseNetwork) {
            Logger.w(TAG, "eventActive not allow use network");
            return;
        }


        Logger.d(TAG, "eventActive deviceId = " + deviceId);

        // The stub id only sets uid here. There is no login-to-register conversion in this method.
        String kukaGuestId = PreferenceUtils.getStubId(context);

        String androidId = "";
        if(!TextUtils.isEmpty(DeviceInfo.getAndroidId(context))) {
            androidId = DeviceInfo.getAndroidId(context);
        } else {
            androidId = DeviceInfo.getValidImei(context);
        }

        StringBuilder buffer = BasePresenter.buildQuery(InitApp.getAppContext(), 2);
        buffer.append("&eventId=activation");
        buffer.append("&deviceId=" + deviceId);
        buffer.append("&appId=" + context.getPackageName());
        buffer.append("&os=android");
        buffer.append("&advertisingId=" + (TextUtils.isEmpty(androidId) ? InitApp.getInstance().getOAID() : androidId));
        buffer.append("&uid=" + (TextUtils.isEmpty(kukaGuestId) ? androidId : kukaGuestId));
        buffer.append("&guestId=" + androidId);
        buffer.append("&countryCode=0086");
        buffer.append("&apputm=" + InitApp.getInstance().getChannel());
        Logger.d(TAG, "eventActive buffer = " + buffer);

        Map<String, String> properties = new HashMap<>();
        properties.put("eventId", "activation");
        EventReporter.report("report_shu_mei_start_request", properties);

        long currentTime = System.currentTimeMillis();
        // This shares the lastStartEventSmTime key with reportEventLogin, so either request resets
        // the re-init timing in initWithInterval.
        SPUtils.getInstance().put("lastStartEventSmTime", currentTime);

        HttpClientHelper.getRetrofit().create(RiskRouterApi.class)
                .event(BasePresenter.encrypt(buffer, 2), (ShowWay.useNativeEncrypt ? "1" : "0"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(smResultResp -> {
                    if (smResultResp != null) {
                        // Success handling matches reportEventLogin, except that the device id is
                        // read and stored only inside the non-null result-bean branch.
                        if ("1000".equals(smResultResp.getResp_status())) {
                            Map<String, String> map = new HashMap<>();
                            if (smResultResp.getSmResultBean() != null) {
                                String riskLevel = smResultResp.getSmResultBean().getRiskLevel();
                                int riskLevelValue = parseRiskLevel(riskLevel);
                                cachedRiskLevel = riskLevelValue;
                                SPUtils.getInstance().put("riskLevel", riskLevelValue);


                                //根据用户最新的风险等级去控制当前会话的广告
                                disableAdIfNeeded(riskLevelValue);

                                map.put("riskLevel", riskLevel);
                                // The reported type comes from the eventId in the server's result,
                                // not from the caller.
                                map.put("type", smResultResp.getSmResultBean().getEventId());
                                map.put("isCacheData", String.valueOf(smResultResp.getSmResultBean().isCacheData()));
                                map.put("eventId", "activation");

                                String realDeviceId = smResultResp.getSmResultBean().getDeviceId();

                                Logger.d(TAG, "eventActive realDeviceId = " + realDeviceId);

                                // Unlike reportEventLogin, smDeviceId is left unchanged when the
                                // response has no result bean.
                                smDeviceId = realDeviceId;

                                if (!TextUtils.isEmpty(realDeviceId)) {
                                    String spDeviceId = SPUtils.getInstance().getString("smDeviceId");
                                    if (!TextUtils.isEmpty(spDeviceId)) {
                                        Map<String, String> deviceIdMap = new HashMap<>();
                                        deviceIdMap.put("idEquals", String.valueOf(spDeviceId.equals(realDeviceId)));
                                        EventReporter.report("report_shu_mei_device_id_change_or_not", deviceIdMap);
                                    }

                                    SPUtils.getInstance().put("smDeviceId", realDeviceId);
                                }
                            } else {
                                map.put("riskLevel", "unknown");
                            }

                            EventReporter.report("report_shu_mei_request_success", map);

                            // This success time also gates the login report in onDeviceIdReceived.
                            SPUtils.getInstance().put("lastEventSmTime", System.currentTimeMillis());
                        } else {
                            if (isFirstRequest && "1206".equals(smResultResp.getResp_status())) {
                                if (smResultResp.getSmResultBean() != null && smResultResp.getSmResultBean().getSystemTime() > 0) {
                                    ConfigUtils.setTimeDeviation(smResultResp.getSmResultBean().getSystemTime());
                                }

                                // The retry reuses the same deviceId and passes false, so at most
                                // two requests are made for one activation.
                                reportActivation(context, deviceId, false);
                            } else {
                                Map<String, String> map = new HashMap<>();
                                map.put("reason", smResultResp != null ? "error code is " +  smResultResp.getResp_status() : "result is null");
                                EventReporter.report("report_shu_mei_request_failed", map);
                            }
                        }
                    } else {
                        Map<String, String> map = new HashMap<>();
                        map.put("reason", smResultResp != null ? "error code is " +  smResultResp.getResp_status() : "result is null");
                        EventReporter.report("report_shu_mei_request_failed", map);
                    }
                }, throwable -> {
                    Map<String, String> map = new HashMap<>();
                    map.put("eventId", "activation");
                    map.put("reason", throwable.getMessage());
                    EventReporter.report("report_shu_mei_request_failed", map);
                });
    }

    /**
     * Fetches a numeric level straight from the server. A level of 5 starts the SDK, and any other
     * level locks initialisation out for this process. "1206" on the first attempt retries once
     * after a time correction.
     */
    public static void requestCallCheck(Context context, boolean isFirstRequest) {
        Logger.d(TAG, "callCheck tryAgain = " + isFirstRequest);

        int localRiskLevel = getRiskLevel();
        long currentTime = System.currentTimeMillis();
        // Levels 0 and 5 always send a request. Any other level is skipped when callInterval is 0
        // or the last check is within callInterval minutes. Example: level 1, callInterval 60 and
        // a last check 20 minutes ago means no request. A negative interval never satisfies the
        // comparison, so a request is sent.
        if (localRiskLevel != 5 && localRiskLevel != 0) {
            long callInterval = ConfigUtils.getInstance().getCallCheckInterval();
            if (callInterval == 0 ||
                    Math.abs(currentTime - SPUtils.getInstance().getLong("lastStartCallCheckTime", 0)) < callInterval * 60 * 1000) {
                Logger.d(TAG, "callCheck 不需要重复请求， localRiskLevel = " + localRiskLevel);
                return;
            }
        }

        // The check time is saved before the request, so a failed request still delays the next
        // check.
        SPUtils.getInstance().put("lastStartCallCheckTime", currentTime);

        StringBuilder buffer = BasePresenter.buildQuery(InitApp.getAppContext(), 2);
        buffer.append("&appId=" + context.getPackageName());
        buffer.append("&apputm=" + InitApp.getInstance().getChannel());
        Logger.d(TAG, "callCheck buffer = " + buffer);

        Map<String, String> properties = new HashMap<>();
        properties.put("eventId", "call");
        EventReporter.report("report_shu_mei_start_request", properties);

        HttpClientHelper.getRetrofit().create(RiskRouterApi.class)
                .call(BasePresenter.encrypt(buffer, 2), (ShowWay.useNativeEncrypt ? "1" : "0"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callResultResp -> {
                    if (callResultResp != null) {
                        if ("1000".equals(callResultResp.getResp_status())) {
                            Map<String, String> map = new HashMap<>();
                            // The call result already carries an integer level, so no
                            // parseRiskLevel step is needed here.
                            if (callResultResp.getCallResultBean() != null) {
                                int riskLevelValue = callResultResp.getCallResultBean().getLevel();
                                cachedRiskLevel = riskLevelValue;
                                SPUtils.getInstance().put("riskLevel", riskLevelValue);


                                //根据用户最新的风险等级去控制当前会话的广告
                                disableAdIfNeeded(riskLevelValue);

                                // getRiskLevelName reads the cachedRiskLevel value just set above,
                                // so the report names this response's level.
                                map.put("riskLevel", getRiskLevelName());

                                // Only level 5 starts the SDK. Any other level sets initStarted,
                                // so initOnce and initWithInterval do nothing for the rest of the
                                // process.
                                if (riskLevelValue == 5) {
                                    initOnce(context);
                                } else {
                                    initStarted = true;
                                }
                            } else {
                                map.put("riskLevel", "unknown");
                            }

                            map.put("eventId", "call");
                            EventReporter.report("report_shu_mei_request_success", map);
                        } else {
                            if (isFirstRequest && "1206".equals(callResultResp.getResp_status())) {
                                if (callResultResp.getCallResultBean() != null && callResultResp.getCallResultBean().getSystemTime() > 0) {
                                    ConfigUtils.setTimeDeviation(callResultResp.getCallResultBean().getSystemTime());
                                }

                                // Retries with false, so a second "1206" falls through to the
                                // failure report.
                                requestCallCheck(context, false);
                            } else {
                                Map<String, String> map = new HashMap<>();
                                map.put("reason", callResultResp != null ? "error code is " +  callResultResp.getResp_status() : "result is null");
                                EventReporter.report("report_shu_mei_request_failed", map);
                            }
                        }
                    } else {
                        Map<String, String> map = new HashMap<>();
                        map.put("reason", callResultResp != null ? "error code is " +  callResultResp.getResp_status() : "result is null");
                        EventReporter.report("report_shu_mei_request_failed", map);
                    }
                }, throwable -> {
                    Map<String, String> map = new HashMap<>();
                    map.put("reason", throwable.getMessage());
                    map.put("eventId", "call");
                    EventReporter.report("report_shu_mei_request_failed", map);
                });
    }

    /**
     * -1 marks "not loaded yet", so storage is read at most once per process unless a stored or
     * received value is itself -1. When nothing is stored, it returns RISK_LEVEL_NONE (0).
     */
    public static int getRiskLevel() {
        if (cachedRiskLevel == -1) {
            cachedRiskLevel = SPUtils.getInstance().getInt("riskLevel", RISK_LEVEL_NONE);
        }
        return cachedRiskLevel;
    }

    /**
     * Falls back to the stored id whenever the in-memory copy is empty, for example before any
     * response arrives in this process.
     */
    public static String getDeviceId() {
        if (TextUtils.isEmpty(smDeviceId)) {
            smDeviceId = SPUtils.getInstance().getString("smDeviceId");
        }
        return smDeviceId;
    }

    /**
     * Matching is exact and case-sensitive. "REJECT" gives 3, "NONE" gives 5, and an empty or
     * unrecognised string such as "reject" gives 0.
     */
    private static int parseRiskLevel(String serverRiskLevel) {
        if (TextUtils.isEmpty(serverRiskLevel)) {
            return RISK_LEVEL_NONE;
        }
        switch (serverRiskLevel) {
            case "PASS":
                return RISK_LEVEL_SAFE;
            case "REVIEW":
                return RISK_LEVEL_LOW;
            case "REJECT":
                return RISK_LEVEL_HIGH;
            case "VERIFY":
                return RISK_LEVEL_FORCE_VERIFY;
            case "NONE":
                return RISK_LEVEL_ALGORITHM_FAILURE;
        }
        return RISK_LEVEL_NONE;
    }

    /**
     * This is the inverse of parseRiskLevel on the cached level. Level 0, or any value outside
     * 1–5, gives "UNKNOWN". Example: a stored 4 gives "VERIFY".
     */
    public static String getRiskLevelName() {
        String riskLevel;
        switch (getRiskLevel()) {
            case RISK_LEVEL_SAFE:
                riskLevel = "PASS";
                break;
            case RISK_LEVEL_LOW:
                riskLevel = "REVIEW";
                break;
            case RISK_LEVEL_HIGH:
                riskLevel = "REJECT";
                break;
            case RISK_LEVEL_FORCE_VERIFY:
                riskLevel = "VERIFY";
                break;
            case RISK_LEVEL_ALGORITHM_FAILURE:
                riskLevel = "NONE";
                break;
            default:
                riskLevel = "UNKNOWN";
        }

        return riskLevel;
    }

    /**
     * Reapplies the ad policy to the cached or stored level without any network request. This lets
     * a new session block ads before a fresh response arrives.
     */
    public static void applyRiskLevelAdPolicy() {
        disableAdIfNeeded(getRiskLevel());
    }

    /**
     * Sets adRequestsBlocked only to true and never clears it, so once blocked, ads stay blocked
     * for the session. Example: configured levels [3, 4] with level 3 leads to blocking. The debug
     * flag skips the check entirely.
     */
    private static void disableAdIfNeeded(final int riskLevel) {
        if (DebugFlags.isIgnoreAntiFraud()) {
            Logger.d(TAG, "disableAdIfNeed is Ignore");
            return;
        }

        List<Integer> forbiddenLevels = ConfigUtils.getInstance().getAdDisabledRiskLevels();
        if (forbiddenLevels != null && forbiddenLevels.contains(riskLevel)) {
            Logger.d(TAG, "disableAd riskLevel = " + riskLevel);
            AdFactory.adRequestsBlocked = true;
        }
    }

    /**
     * Asks the SDK directly instead of using the server-confirmed id. Any exception, such as one
     * thrown before the SDK is created, yields "".
     */
    public static String querySmDeviceId() {
        String deviceId = "";

        try {
            deviceId = SmAntiFraud.getDeviceId();
        } catch(Exception e) {
        }

        return deviceId;
    }

    /**
     * Returns null until the first accepted device-id callback in this process.
     */
    public static String getEncodedDeviceId() {
        return encodedDeviceId;
    }

    public static boolean isInitStarted() {
        return initStarted;
    }

    /**
     * These are the numeric levels shared by server call results, storage and the ad-disable list.
     * The call check compares against 0 and 5 directly.
     */
    private static final int RISK_LEVEL_NONE = 0;
    private static final int RISK_LEVEL_SAFE = 1;
    private static final int RISK_LEVEL_LOW = 2;
    private static final int RISK_LEVEL_HIGH = 3;
    private static final int RISK_LEVEL_FORCE_VERIFY = 4;
    private static final int RISK_LEVEL_ALGORITHM_FAILURE = 5;

    private static final String TAG = "SmAntiFraudManager";
}
