/*
 * Measures download speed by fetching a test file into the cache directory with PRDownloader while
 * it samples the device's total received bytes every 400 ms. Each sample sends the current speed
 * to the ProgressListener; after about 3 seconds the download is cancelled and the average of the
 * nonzero samples is reported. Speeds are computed in KB/s and multiplied by 8 before they reach
 * the listener. The server URL and the ping host come from system properties.
 */
package app.presenter;

import android.net.TrafficStats;

import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.LogHelper.Logger;
import com.obrinex.fraud.utils.RxTimer;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class NetSpeedPresenter {
    private final ProgressListener callback;
    private final String tag = "NetSpeedTestPresenter";
    /**
     * Nonzero per-tick speeds in KB/s that reportAverageSpeed averages; this class never clears
     * them, so they accumulate across runs on one instance.
     */
    private final List<Integer> speedSamples = new ArrayList<>();
    /**
     * Set on the first start or resume, so a resumed download does not start a second timer.
     */
    private boolean downloading = false;
    private Disposable countDownDisposable;
    /**
     * Received total (KB) and time of the previous sample; a lastBytes of 0 marks that no sample
     * has been taken yet.
     */
    private long lastBytes;
    private long lastSampleTime;
    /**
     * PRDownloader id of the test download; 0 means none has been started.
     */
    private int downloadTaskId;

    public NetSpeedPresenter(ProgressListener callback) {
        this.callback = callback;
    }

    /**
     * Base URL of the speed test's download server: a setting (system property speed.test.server),
     * by default the local replacement on this machine (stubs/speedtest/SpeedTestServer).
     */
    public static String speedTestServer() {
        return System.getProperty("speed.test.server", "http://127.0.0.1:8089");
    }

    /** Host the speed page pings for the network delay: a setting (speed.test.ping.host), this machine by default. */
    public static String pingHost() {
        return System.getProperty("speed.test.ping.host", "127.0.0.1");
    }

    public void startDownload(String downloadUrl) {
        File downloadDir = InitApp.getAppContext().getCacheDir();
        String dirPath = downloadDir.getAbsolutePath();
        Logger.log(tag,"startDownloadTest url = " + downloadUrl + ", dirPath = " + dirPath);
        try {
            // Any earlier test file is deleted so the full file is downloaded again.
            File oldFile = new File(dirPath  + "/"  + "test_down_file");
            if (oldFile.exists()) {
                oldFile.delete();
            }
        } catch (Exception e) {

        }
        // The listeners forward to this presenter: completion and cancellation both report the
        // average speed, and an error calls onFinish.
        downloadTaskId = PRDownloader.download(downloadUrl, dirPath, "test_down_file").build().setOnStartOrResumeListener((OnStartOrResumeListener) () -> NetSpeedPresenter.this.onDownloadStart()).setOnPauseListener((OnPauseListener) () -> NetSpeedPresenter.this.onDownloadPause()).setOnCancelListener((OnCancelListener) () -> NetSpeedPresenter.this.onDownloadCancel()).setOnProgressListener(progress -> onProgressUpdate(progress)).start(new OnDownloadListener() {
            @Override
            public void onDownloadComplete() {
                Logger.log(tag, "onDownloadComplete");
                NetSpeedPresenter.this.reportAverageSpeed();
            }

            @Override
            public void onError(com.downloader.Error error) {
                Logger.log(tag, "onError " + error);
                NetSpeedPresenter.this.onDownloadError();
            }
        });
    }


    private static void onProgressUpdate(Progress progress) {

    }

    private void onDownloadStart() {
        Logger.log(tag,"开始下载");
        if (!downloading) {
            downloading = true;
            startCountDown();
        }
    }

    private void onDownloadPause() {
        Logger.log(tag,"暂停");
    }

    private void onDownloadCancel() {
        Logger.log(tag,"取消下载");
        reportAverageSpeed();
    }

    private void startCountDown() {
        Logger.log(tag,"startCountDown");
        // The first tick fires at once and only sets the lastBytes and lastSampleTime baseline.
        countDownDisposable = RxTimer.interval(0, 400, TimeUnit.MILLISECONDS).subscribe(count -> NetSpeedPresenter.this.onCountTick(400L, count));
    }

    private void onCountTick(long tickMilliseconds, Long count) throws Exception {
        sampleSpeed();
        // 7 * 400 = 2800 is still under 3000, so the test ends on count 8, at 3200 ms.
        if (count * tickMilliseconds >= 3000) {
            PRDownloader.cancel(downloadTaskId);
            countDownDisposable.dispose();
            reportAverageSpeed();
        }
    }


    public long getRxKilobytes(){
        // TrafficStats counts every byte the device receives, not only this download, so other
        // traffic is included in the samples.
        return TrafficStats.getTotalRxBytes() / 1024;
    }

    public void sampleSpeed() {
        long now = System.currentTimeMillis();
        long bytes = getRxKilobytes();
        // Skips the first call, which has no baseline, and a zero time gap, which would divide by
        // zero.
        if (lastBytes != 0 && now != lastSampleTime) {
            // Example: 500 KB over 400 ms gives 500 * 1000 / 400 = 1250 KB/s, passed on as 1250 *
            // 8 = 10000.
            int curSpeed = (int) ((bytes - lastBytes) * 1000 / (now - lastSampleTime));
            if (curSpeed != 0) {
                speedSamples.add(curSpeed);
            }
            Logger.log(tag, "onDownloadProgress curSpeed = " + curSpeed);
            if(callback != null){
                callback.onStart(curSpeed*8);
            }
        }
        lastSampleTime = now;
        lastBytes = bytes;
    }

    public void reportAverageSpeed(){
        int totalSpeed = 0, avgDownloadSpeed;
        for (int itemSpeed : speedSamples) {
            totalSpeed += itemSpeed;
        }
        // With no samples the divisor is 1, so the average is 0 instead of a division by zero.
        avgDownloadSpeed = totalSpeed / (speedSamples.size() > 0 ? speedSamples.size() : 1);
        Logger.log(tag, "onDownloadEnd avgDownloadSpeed = " + avgDownloadSpeed);
        if(callback != null){
            callback.setProgress(avgDownloadSpeed*8);
        }

    }

    public void onDownloadError(){
        if(null != callback) {
            callback.onFinish();
        }
    }

    /**
     * Disposes the timer so no further samples are taken, and pauses the download instead of
     * cancelling it.
     */
    public void stopDownload(){
        if (countDownDisposable!=null&&!countDownDisposable.isDisposed()){
            countDownDisposable.dispose();
        }
        if (downloadTaskId != 0) {
            PRDownloader.pause(downloadTaskId);
        }

    }
}
