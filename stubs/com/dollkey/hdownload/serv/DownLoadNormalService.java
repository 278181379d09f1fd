// Stand-in for com.dollkey.hdownload.serv.DownLoadNormalService (a private download library, not
// published): downloads the APK named by the "apk" extra into the app's files, tells the bus tag
// "HRxBus.action.DownLoadService_Install_" + requestId when it starts and when it is done, and
// then hands the file to the package installer.
package com.dollkey.hdownload.serv;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dollkey.hdownload.util.FileUtils;
import com.dollkey.hdownload.util.HRxBus;
import com.downloader.Error;
import com.downloader.OnDownloadListener;
import com.downloader.PRDownloader;

import java.io.File;

public class DownLoadNormalService extends Service {
    private static final String ACTION_PREFIX = "com.dollkey.hdownload.DownLoadNormalService.action.";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null || intent.getStringExtra("apk") == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        String url = intent.getStringExtra("apk");
        String packageName = intent.getStringExtra("packname");
        String tag = "HRxBus.action.DownLoadService_Install_" + intent.getStringExtra("requestId");
        File dir = new File(getFilesDir(), "apk");
        String fileName = (packageName == null ? String.valueOf(url.hashCode()) : packageName) + ".apk";
        HRxBus.getInstance().post(tag, ACTION_PREFIX + "ACTION_DLE_START");
        PRDownloader.download(url, dir.getAbsolutePath(), fileName).build().start(new OnDownloadListener() {
            @Override
            public void onDownloadComplete() {
                HRxBus.getInstance().post(tag, ACTION_PREFIX + "ACTION_DLE_SUCCESS");
                Intent install = new Intent(Intent.ACTION_VIEW)
                        .setDataAndType(FileUtils.getUri(new File(dir, fileName)), "application/vnd.android.package-archive")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                if (install.resolveActivity(getPackageManager()) != null) {
                    startActivity(install);
                }
                stopSelf(startId);
            }

            @Override
            public void onError(Error error) {
                stopSelf(startId);
            }
        });
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
