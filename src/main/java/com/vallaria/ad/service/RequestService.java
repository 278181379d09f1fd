package com.vallaria.ad.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.vallaria.yoyoplat.util.LogUtil;

/**
 * The ad layer's background service, told what to do by a flag. Flag 3, sent when a factory is
 * destroyed, ends the service.
 */
public class RequestService extends Service {
    public static final String EXTRA_FLAG = "flag";
    public static final int FLAG_STOP = 3;

    /** Start failures (e.g. from the background) are logged, never thrown. */
    public static void startWithFlag(Context context, int flag) {
        if (context == null) {
            return;
        }
        try {
            Intent intent = new Intent(context, RequestService.class);
            intent.putExtra(EXTRA_FLAG, flag);
            context.startService(intent);
        } catch (RuntimeException e) {
            LogUtil.logError("RequestService", "start failed " + e);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int flag = intent != null ? intent.getIntExtra(EXTRA_FLAG, 0) : 0;
        if (flag == FLAG_STOP) {
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
