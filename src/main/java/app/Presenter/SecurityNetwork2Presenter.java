/*
 * Runs a network speed test screen. It feeds the view lists parsed from bundled JSON assets and
 * times either a real download or a simulated run. startDownload fetches a test file from the
 * speed-test server and starts a 150 ms timer that asks the view for a sample on each tick; after
 * 3 seconds it cancels the download and ends the measurement. startCustomProgress ticks every 300
 * ms for a given duration instead. Both timers store their handle in timerDisposable, so starting
 * one overwrites the other's handle, and detach and stopDownload dispose it. Each view call is
 * skipped when no view is attached.
 */
package app.Presenter;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider;
import com.alibaba.sdk.android.oss.common.utils.OSSUtils;
import com.downloader.Error;
import com.downloader.OnDownloadListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.obrinex.fraud.AdSceneMapper;
import com.obrinex.fraud.LogHelper;
import com.obrinex.fraud.bean.InternetSpeedBean;
import com.obrinex.fraud.bean.InternetTestBean;
import com.obrinex.fraud.utils.AssetUtils;
import com.obrinex.fraud.utils.RxTimer;
import com.vallaria.yoyoplat.util.GsonUtil;

import app.contract.speed.SpeedTestCallback;
import app.presenter.NetSpeedPresenter;
import app.feed.base.BasePresenter2;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SecurityNetwork2Presenter extends BasePresenter2<SpeedTestCallback
        > {
    private final String tag = SecurityNetwork2Presenter.class.getSimpleName();

    private boolean active = false;

    private Disposable timerDisposable ;

    /**
     * Stays 0 until startDownload assigns the downloader's id; stopDownload skips pausing while it
     * is 0.
     */
    private int downloadId;

    private final List<Integer> speedSamples = new ArrayList<>();


    /**
     * Fifteen days in milliseconds: 15 × 24 × 3600 × 1000 = 1,296,000,000.
     */
    public final long cacheExpireMillis = 15 * 24 * 3600 * 1000L;

    public SecurityNetwork2Presenter(Context context,SpeedTestCallback view) {
        super(context,view);
    }
    /**
     * Builds a presenter without a view; the asset loaders and timer callbacks then do their work
     * but notify nothing.
     */
    public SecurityNetwork2Presenter(Context context) {
        this(context,null);
    }

    /**
     * Re-reads and re-parses the asset on every call.
     */
    public void loadLocalSpeedData() {
        String localSpeed = AssetUtils.readAssetText(context,
                "security_internet_speed.json");
        InternetSpeedBean  speedBean = GsonUtil.fromJson(localSpeed, InternetSpeedBean.class);
        if (view!=null) {
            view.onSpeedListReady(speedBean.getSpeedList());
        }
    }
    public void loadLocalTestData() {
        String localData = AssetUtils.readAssetText(context,
                "security_internet_data.json");
        InternetTestBean testData = GsonUtil.fromJson(localData,InternetTestBean.class);
        if(view!=null)view.onInternetTestReady(testData);


    }

    
    
    
    
    public void startDownload() {
        // The file is written to the public Downloads directory under the name test_down_file.
        String url = NetSpeedPresenter.speedTestServer() + "/apk/speed_test_file.apk";
        String path = android.os.Environment.getExternalStorageDirectory()
                .getAbsolutePath() + File.separator
                + android.os.Environment.DIRECTORY_DOWNLOADS;
        // The returned id is what the 3-second cut-off, detach and stopDownload later use to
        // cancel or pause this transfer.
        downloadId = PRDownloader.download(url, path, "test_down_file")
                .build().setOnStartOrResumeListener(SecurityNetwork2Presenter.this::notifyDownloadStart)
                .setOnPauseListener(SecurityNetwork2Presenter.this::onDownloadPause)
                .setOnCancelListener(SecurityNetwork2Presenter.this::onDownloadCancel)
                .setOnProgressListener(SecurityNetwork2Presenter::handleProgress)
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        LogHelper.Logger.i(tag, "onDownloadComplete");
                    }

                    @Override
                    public void onError(Error error) {
                        LogHelper.Logger.i(tag, "onError");
                    }
                });
        // The timer starts at tick 0 right away, so sampling begins independently of the
        // downloader's start callback.
        timerDisposable =
                RxTimer.interval(0, 150, TimeUnit.MILLISECONDS)
                        .subscribe(this::updateDownloadProgress);

    }

    private static void handleProgress(Progress progress) {
    }

    private void notifyDownloadStart() {

        if (view != null) {
            view.onSpeedMeasureStart();
        }
    }

    private void onDownloadPause() {
        LogHelper.Logger.i(tag, "暂停");
    }

    /** The 3-second cut-off (updateDownloadProgress) cancels and tells the view itself, once. */
    private void onDownloadCancel() {
        LogHelper.Logger.i(tag, "取消下载");
    }

    private void updateDownloadProgress(Long aLong) throws Exception {
        // The tick index times 150 gives elapsed milliseconds; tick 20 gives 3000, so the stop
        // happens on the 21st tick (ticks 0 to 20).
        long time = 150 * aLong;
        if (view != null) {
            view.sampleSpeed(aLong);
        }
        // 下载满 3 秒后停止
        if (time >= 3000) {
            PRDownloader.cancel(downloadId);
            // Disposing here stops further ticks, so the end-of-measurement call below reaches the
            // view only once.
            timerDisposable.dispose();
            if (view != null) {
                view.onSpeedMeasureEnd();
            }
        }
    }
    /**
     * testTime is in milliseconds. The run ends on the first tick whose index reaches testTime/300
     * in integer division: 3000 stops at tick 10, 1000 stops at tick 3 (900 ms), and anything
     * below 300 stops on tick 0.
     */
    public void startCustomProgress(final int testTime) {
        timerDisposable = RxTimer.interval(0, 300, TimeUnit.MILLISECONDS)
                .subscribe(aLong -> updateCustomProgress(testTime,aLong));
    }

    private void updateCustomProgress(int testTime,Long aLong) throws Exception {
        if (view != null) {
            view.updateSpeedRandom(aLong);
        }
        if (aLong >= testTime/300) {
            timerDisposable.dispose();
        }
    }    private final OSS ossClient = createOssClient();

    /**
     * Called from the ossClient field initializer, so each presenter instance builds its own
     * client when constructed.
     */
    private OSS createOssClient() {
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数

        // Each request is signed on the device by OSSUtils.sign, using the access key id and
        // secret held in AdSceneMapper.ShowWay.
        OSSCredentialProvider credentialProvider = new OSSCustomSignerCredentialProvider() {
            @Override
            public String signContent(String content) {
                return OSSUtils.sign(AdSceneMapper.ShowWay.ossAccessKeyId, AdSceneMapper.ShowWay.ossAccessKeySecret, content);
            }
        };
        return new OSSClient(context.getApplicationContext(), "https://oss-cn-shenzhen.aliyuncs.com", credentialProvider, conf);
    }

    /**
     * Stops the timer and only pauses the download, so the downloader keeps the transfer for that
     * id rather than removing it.
     */
    @Override
    public void detach() {
        super.detach();
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }
        PRDownloader.pause(downloadId);
    }

    /**
     * Does the same cleanup as detach without detaching the view. The isDisposed check lets it run
     * after the 3-second cut-off has already disposed the timer.
     */
    public void stopDownload() {
        if(timerDisposable !=null && !timerDisposable.isDisposed())
            timerDisposable.dispose();
        if(downloadId!=0)PRDownloader.pause(downloadId);
    }

}
