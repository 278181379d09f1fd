package app.Presenter;

import android.content.Context;
import android.os.Environment;

import app.contract.speed.SpeedTestCallback;
import app.feed.base.BasePresenter2;
import app.presenter.NetSpeedPresenter;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider;
import com.alibaba.sdk.android.oss.common.utils.OSSUtils;
import com.downloader.Error;
import com.downloader.OnDownloadListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.obrinex.fraud.bean.InternetSpeedBean;
import com.obrinex.fraud.bean.InternetTestBean;
import com.obrinex.fraud.AdSceneMapper.ShowWay;
import com.obrinex.fraud.LogHelper.Logger;
import com.obrinex.fraud.utils.AssetUtils;
import com.obrinex.fraud.utils.RxTimer;
import com.vallaria.yoyoplat.util.GsonUtil;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * Loads speed-test data from assets and runs timed download and timer sequences for the view.
 */
public class MemoryPresenter extends BasePresenter2<SpeedTestCallback> {

    /**
     * 15 天，单位毫秒
     */
    public final long cacheDuration;

    private final String tag;
    private int downloadId;
    private final OSS ossClient;
    private Disposable timerDisposable;

    public MemoryPresenter(Context context) {
        this(context,null);
    }

    public MemoryPresenter(Context context, SpeedTestCallback callback) {
        super(context, callback);
        // This is computed in int before widening: 1,296,000,000 fits. A 25-day value would
        // overflow before reaching the long.
        cacheDuration = 1000*60*60*24*15;
        tag = MemoryPresenter.class.getSimpleName();
        ossClient = createOssClient();
    }

    public void loadInternetSpeed(){
        // The asset is read and parsed on the calling thread.
        String jsonStr = AssetUtils.readAssetText(context,"security_internet_speed.json");
        InternetSpeedBean speedBean = GsonUtil.fromJson(jsonStr,InternetSpeedBean.class);
        if (view!=null){
            view.onSpeedListReady(speedBean.getSpeedList());
        }
    }

    public void loadInternetTest(){
        String jsonStr = AssetUtils.readAssetText(context,"security_internet_data.json");
        InternetTestBean testBean = GsonUtil.fromJson(jsonStr,InternetTestBean.class);
        if (view!=null){
            view.onInternetTestReady(testBean);
        }
    }

    /**
     * The file goes to the public Downloads directory. Starting or resuming triggers
     * onDownloadFinished on the view.
     */
    public void startDownload(){
        downloadId = PRDownloader.download(NetSpeedPresenter.speedTestServer() + "/apk/demo_release.apk", Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+Environment.DIRECTORY_DOWNLOADS, "test_down_file")
                .build()
                .setOnStartOrResumeListener(this::onDownloadFinish)
                .setOnPauseListener(this::onDownloadPause)
                .setOnCancelListener(this::onDownloadCancel)
                .setOnProgressListener(MemoryPresenter::onProgress)
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        Logger.log(tag,"onDownloadComplete");
                    }

                    @Override
                    public void onError(Error error) {
                        Logger.log(tag,"onError");
                    }
                });
        // Ticks start at 0 with no delay, then every 300 ms.
        timerDisposable = RxTimer.interval(0,300,TimeUnit.MILLISECONDS).subscribe(this::onTimerTick);
    }

    private void onDownloadFinish() {
        if (view!=null){
            view.onSpeedMeasureStart();
        }
    }

    private void onDownloadPause() {
        Logger.log(tag,"暂停");
    }

    private void onDownloadCancel() {
        Logger.log(tag,"取消下载");
        if (view!=null){
            view.onSpeedMeasureEnd();
        }
    }

    private void onTimerTick(Long aLong) throws Exception {
        if (view!=null){
            view.sampleSpeed(aLong);
        }
        // Tick 10 arrives about 3 s after start. The timer is then disposed and the view is told
        // the download was cancelled.
        if (aLong>=10){
            PRDownloader.cancel(downloadId);
            timerDisposable.dispose();
            if (view!=null){
                view.onSpeedMeasureEnd();
            }
        }
    }

    public void stopLoading(){
        if (view!=null){
            view.onAdClosed();
        }
    }

    public void startTimer(final int totalMillSeconds){
        // One timer at a time (shared with startDownload): the one before is disposed here, as the
        // callbacks and detach dispose only the most recent.
        if (timerDisposable!=null){
            timerDisposable.dispose();
        }
        timerDisposable = RxTimer.interval(0,300,TimeUnit.MILLISECONDS).subscribe(aLong -> onTimedTick(totalMillSeconds,aLong));
    }

    private void onTimedTick(int totalMillSeconds,Long aLong) throws Exception {
        if (view!=null){
            view.updateSpeedRandom(aLong);
        }
        // This uses integer division. 1000 ms gives 3, so ticks 0 to 3 are delivered and the timer
        // stops at about 900 ms.
        if (aLong>=totalMillSeconds/300){
            timerDisposable.dispose();
        }
    }


    /**
     * Configures 15 s connect and socket timeouts, 5 concurrent requests and 2 retries. Requests
     * are signed in-process by signContent.
     */
    private OSS createOssClient(){
        ClientConfiguration config = new ClientConfiguration();
        config.setConnectionTimeout(15 * 1000); // 连接超时
        config.setSocketTimeout(15 * 1000); // Socket超时
        config.setMaxConcurrentRequest(5); // 最大并发请求数
        config.setMaxErrorRetry(2); // 失败后最大重试次数
        return new OSSClient(context.getApplicationContext(), "http://oss-cn-shenzhen.aliyuncs.com", new OSSCustomSignerCredentialProvider() {
            @Override
            public String signContent(String content) {
                return OSSUtils.sign(ShowWay.OSS_ACCESS_KEY_ID, ShowWay.OSS_ACCESS_KEY_SECRET,content);
            }
        }, config);
    }

    @Override
    public void detach() {
        super.detach();
        // The timer may never have started, or may have disposed itself already.
        if (timerDisposable!=null&&!timerDisposable.isDisposed()){
            timerDisposable.dispose();
        }
        PRDownloader.pause(downloadId);
    }


    private static void onProgress(Progress progress){
    }
}
