/*
 * Shows a web page and handles downloads the page starts. Links containing "/img/" are downloaded
 * into the public Pictures folder with PRDownloader. When the link also contains
 * "type=setWallpaper", the saved image becomes the system wallpaper; otherwise a success toast is
 * shown. Links containing "/audio/" are ignored, and any other link is handed to OpenUtils in
 * download mode. The storage permission is checked first and requested when missing, and a denial
 * only shows a toast.
 */
package dramerix.feed.fragment;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;

import com.blankj.utilcode.util.PermissionUtils;
import com.dollkey.hdownload.util.FileUtils;
import com.downloader.OnPauseListener;
import com.downloader.OnDownloadListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.downloader.OnCancelListener;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.LogHelper;
import com.obrinex.fraud.utils.OpenParams;
import com.obrinex.fraud.utils.OpenUtils;
import com.obrinex.fraud.utils.ToastUtils3;
import com.tencent.smtt.sdk.DownloadListener;

import java.io.File;
import java.io.IOException;

/**
 * 解析处理壁纸下载
 */
public class WallpaperWebFragment extends WebFragment {

    /**
     * super.initView must run first so the web view exists; otherwise both loadUrl and
     * bindDownloadListener do nothing.
     */
    @Override
    protected void initView(View view) {
        super.initView(view);
        loadUrl(url);

        setupDownloadListener(1);
    }

    private void setupDownloadListener(int page) {
        bindDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // The same link routing runs whether permission was already held or is granted
                // now.
                boolean granted = PermissionUtils.isGranted("STORAGE");
                LogHelper.Logger.d(tag, "onDownloadStart url = " + url + ", mimetype = " + mimetype + ", contentLength = " + contentLength + ",isGranted = " + granted);
                if (!granted) {
                    PermissionUtils.permission("STORAGE").callback(new PermissionUtils.SimpleCallback() {
                        @Override
                        public void onGranted() {
                            LogHelper.Logger.d(tag, "获取存储权限成功");
                            // "/img/" is tested first, so a link containing both "/img/" and
                            // "/audio/" is still downloaded.
                            if (url.contains("/img/")) {
                                downloadWallpaper(url);
                            }  else if (!url.contains("/audio/")) {
                                //其他链接直接跳转打开
                                OpenUtils.openWithParams(new OpenParams(InitApp.getAppContext()).setUrl(url)
                                        .setDownloadMode(true));
                            }
                        }

                        @Override
                        public void onDenied() {
                            LogHelper.Logger.d(tag, "获取存储权限失败");
                            ToastUtils3.showShort("请先授予存储权限");
                        }
                    }).request();
                } else {
                    if (url.contains("/img/")) {
                        downloadWallpaper(url);
                    }  else if (!url.contains("/audio/")) {
                        //其他链接直接跳转打开
                        OpenUtils.openWithParams(new OpenParams(InitApp.getAppContext()).setUrl(url)
                                .setDownloadMode(true));
                    }
                }
            }
        });
    }

    private void downloadWallpaper(String downloadUrl) {
        //下载或设置壁纸
        if (!TextUtils.isEmpty(downloadUrl)) {
            try {
                // Files go to the shared Pictures directory, which is why storage permission is
                // required first.
                String downloadPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                String fileName = URLUtil.guessFileName(downloadUrl, null, null);
                // When no name can be guessed, the link's hashCode plus ".jpeg" is used instead.
                if (TextUtils.isEmpty(fileName)) {
                    fileName = downloadUrl.hashCode() + ".jpeg";
                }
                LogHelper.Logger.d(tag, "onDownloadStart downloadPath = " + downloadPath + ", fileName = " + fileName);
                // Example: a guessed name "a.jpg" is saved as "wallpaper_a.jpg" in the Pictures
                // folder.
                String targetName = "wallpaper_" + fileName;
                PRDownloader.download(downloadUrl, downloadPath, targetName).build()
                        .setOnStartOrResumeListener(() -> showStartToast(downloadUrl))
                        .setOnPauseListener((OnPauseListener) () -> onDownloadPaused())
                        .setOnCancelListener((OnCancelListener) () -> onDownloadCancelled())
                        .setOnProgressListener(progress -> onDownloadProgress(progress))
                        .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        try {
                            // Asks the media scanner to index the new file so galleries can see
                            // it. Any exception is swallowed so the wallpaper or toast step still
                            // runs.
                            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, FileUtils.getUri(new File(downloadPath + File.separator + targetName)));
                            InitApp.getAppContext().sendBroadcast(intent);
                        } catch (Exception e) {}
                        // The same link marker as in showStartToast decides between setting the
                        // wallpaper and only reporting the download.
                        if (downloadUrl.contains("type=setWallpaper")) {
                            setWallpaper(downloadPath + "/" + targetName);
                        } else {
                            ToastUtils3.showShort("壁纸下载成功");
                        }
                    }

                    @Override
                    public void onError(com.downloader.Error error) {
                        // Every download error shows the same toast; the error details are not
                        // used.
                        ToastUtils3.showShort("壁纸下载失败");
                    }
                });
            } catch (Exception e) {
                // Errors raised while setting up the download are only logged, and no toast is
                // shown.
                LogHelper.Logger.d(tag, "downloadWallpaper Exception = " + e);
            }
        }
    }

    /**
     * Picks the start toast text from the same "type=setWallpaper" marker that later decides
     * whether the wallpaper is set.
     */
    private static void showStartToast(String downloadUrl) {
        if (downloadUrl.contains("type=setWallpaper")) {
            ToastUtils3.showShort("开始设置壁纸");
        } else {
            ToastUtils3.showShort("开始下载壁纸");
        }
    }

    private static void onDownloadCancelled() {

    }

    private static void onDownloadProgress(Progress progress) {

    }

    private static void onDownloadPaused() {

    }

    /**
     * 通过设置的路径去设置壁纸
     * @param path      路径
     */
    private void setWallpaper(String path){
        // decodeFile returns null for an unreadable or non-image file, and then a failure toast is shown.
        // An IOException from setBitmap is printed and a failure toast is shown.
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if(bitmap != null){
                //获取WallpaperManager
                WallpaperManager wpm = WallpaperManager.getInstance(InitApp.getAppContext());
                //设置壁纸
                wpm.setBitmap(bitmap);
                ToastUtils3.showShort("壁纸设置成功");
            } else {
                ToastUtils3.showShort("壁纸设置失败");
            }
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils3.showShort("壁纸设置失败");
        }
    }
}
