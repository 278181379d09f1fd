/*
 * Hosts a web page of wallpaper or ringtone content and turns downloads started by that page into
 * saved files, a new wallpaper, or a new default ringtone or alarm sound. An intent built by
 * getIntent carries the media type, a permission code and a deep link. loadMediaIntent reads these
 * on create and on each new intent, and only types 1 and 2 install the download listener. The
 * listener routes each URL by its path to downloadWallpaper or downloadRing, which save through
 * PRDownloader and then act on a type query parameter. Setting a ring may first need the
 * write-settings grant, so setRingIfNeed parks the path, title and type in fields that
 * onActivityResult reads back.
 */
package dramerix.activity;

import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.blankj.utilcode.constant.PermissionConstants;
import com.blankj.utilcode.util.PermissionUtils;
import com.dollkey.hdownload.util.FileUtils;
import com.downloader.OnPauseListener;
import com.downloader.OnDownloadListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.downloader.OnCancelListener;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.LogHelper;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.utils.OpenParams;
import com.obrinex.fraud.utils.OpenUtils;
import com.obrinex.fraud.utils.ToastUtils3;
import com.obrinex.fraud.widget.ConfirmDialog;
import com.obrinex.fraud.widget.WeakWebViewX5;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.sdk.DownloadListener;

import app.permission.PermissionHelper;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

/**
 * Builds on the base web view activity, which owns mCustomWeakWebView and the page loading. This
 * class adds a listener for page events and a download listener, and keeps the per-intent media
 * state in the fields below.
 */
public class MediaWebViewActivity extends WebViewActivityX5 {
    public static final String TAG = "MediaWebViewActivity";

    /**
     * Values of the "type" extra. Any other value, including the 0 read when the extra is absent,
     * installs no download listener.
     */
    public static final int TYPE_WALLPAPER = 1;
    public static final int TYPE_RING = 2;

    public static final String EXTRA_KEY_TYPE = "type";

    /**
     * One request code is shared by the write-settings screen and the brand-specific fallback
     * screen, so onActivityResult retries the ring setup after either.
     */
    private final int requestCodeSetRing = 1315;
    private final int requestCodeUnused = 1316;
    private ConfirmDialog confirmDialog;

    /**
     * ringPath, pendingRingTitle and pendingRingType hold the ring that waits for the
     * write-settings grant. They are written only in setRingIfNeed and read only in
     * onActivityResult.
     */
    private String ringPath;
    private String pendingRingTitle;
    private int pendingRingType;
    private long launchTime;
    /**
     * Permission code and deep link from the launching intent, handed to PermissionHelper once the
     * page has loaded; 0 means no request.
     */
    private int requestPermission;
    private String deepLink;
    private int mediaType;

    /**
     * Makes the permission request fire once per intent, and onNewIntent resets it.
     * exposureReported is never reset, so the exposure event is sent once per activity instance.
     */
    private boolean permissionRequested = false;
    private boolean exposureReported;

    @Override
    protected void onPause() {
        super.onPause();

        // A pause within 400 ms of launchTime opens the install-permission tips screen. The screen
        // is started from the application context, so it needs FLAG_ACTIVITY_NEW_TASK.
        if (Math.abs(System.currentTimeMillis() - launchTime) < 400) {
            Intent intent = new Intent(this.getApplicationContext(), InstallPermissionTipsActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }

        // For ringtone pages the page is reloaded on every pause, such as when the write-settings
        // screen opens, so it is fresh when the user comes back.
        if (mediaType == TYPE_RING) {
            reload();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing the dialog here keeps it from staying attached to the window of a destroyed
        // activity.
        if (confirmDialog != null) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The flag is cleared before the new extras are read, so the new intent's permission
        // request can run once its page finishes.
        permissionRequested = false;
        loadMediaIntent(intent);
    }

    @Override
    protected void initView() {
        // The page listener is set before super.initView(), and the launching intent is read only
        // after it.
        setWebViewListener(new WeakWebViewX5.WebViewListener(this) {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(int progress) {
                // Progress can reach 100 more than once, for example on the reloads from onPause.
                // The flag reports the exposure event only once, with a label picked from
                // mediaType, and a third label covers any other value.
                if (!exposureReported && progress >= 100) {
                    exposureReported = true;
                    EventReporter.report("mz_report_media_web_page_exposure", new HashMap<String, String>() {
                        {
                            put("type", mediaType == TYPE_WALLPAPER ? "壁纸" : mediaType == TYPE_RING ? "铃声" : "其他");
                        }
                    });
                }
            }

            @Override
            public void onTitleReceived(String title) {

            }

            @Override
            public void onFinish(boolean success) {
                LogHelper.Logger.d(TAG, "onFinish success = " + success + ", mIsRequestPermission = " + permissionRequested + ", mRequestPermission = " + requestPermission);
                // Only a successful load with a positive permission code triggers the request. The
                // flag is set first, so later finishes do not repeat it.
                if (success && !permissionRequested && requestPermission > 0) {
                    permissionRequested = true;
                    PermissionHelper.requestPermissions(MediaWebViewActivity.this, requestPermission, deepLink);
                }
            }

            @Override
            public void onConsoleMessage(ConsoleMessage message) {

            }

            @Override
            public void onError(int errorCode, String description) {
            }

            @Override
            public void onScroll(int l, int t, int oldl, int oldt) {

            }
        });
        super.initView();
        loadMediaIntent(getIntent());
    }

    /**
     * A null intent leaves all fields unchanged. When the type is neither wallpaper nor ring, no
     * new listener is set, so a download listener installed for an earlier intent stays on the web
     * view.
     */
    private void loadMediaIntent(Intent intent) {
        if (intent != null) {
            mediaType = intent.getIntExtra(EXTRA_KEY_TYPE, 0);
            if (mediaType == TYPE_WALLPAPER || mediaType == TYPE_RING) {
                setDownloadListener(mediaType);
            }
            this.requestPermission = intent.getIntExtra("requestPermission", 0);
            this.deepLink = intent.getStringExtra("deepLink");
        }
    }

    /**
     * The overloads below fill in defaults: media type 0, permission code 0 and an empty deep
     * link.
     */
    public static void start(Context context, String url, boolean showWhenLock) {
        start(context, url, showWhenLock, 0, 0);
    }

    public static void start(Context context, String url, boolean showWhenLock,
                             int mediaType, int requestPermission) {
        start(context, url, showWhenLock, mediaType, requestPermission, "");
    }

    public static void start(Context context, String url, boolean showWhenLock,
                             int mediaType, int requestPermission, String deepLink) {
        // Any failure to start the activity is only logged, so callers get no signal that the
        // launch failed.
        try {
            context.startActivity(getIntent(context, url, showWhenLock, mediaType, requestPermission, deepLink));
            LogHelper.Logger.i(TAG, "startActivity");
        } catch (Exception e) {
            LogHelper.Logger.i(TAG, "start Exception: " + e);
        }
    }

    public static Intent getIntent(Context context, String url) {
        return getIntent(context, url, false);
    }

    public static Intent getIntent(Context context, String url, boolean showWhenLock) {
        return getIntent(context, url, showWhenLock, 0, 0);
    }

    public static Intent getIntent(Context context, String url, boolean showWhenLock,
                                   int mediaType, int requestPermission) {
        return getIntent(context, url, showWhenLock, mediaType, requestPermission, "");
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context launch this screen. The type extra is
     * written only when positive; for example mediaType 0 leaves it out, and loadMediaIntent then
     * reads the default 0.
     */
    public static Intent getIntent(Context context, String url, boolean showWhenLock,
                                   int mediaType, int requestPermission, String deepLink) {
        Intent intent = new Intent(context, MediaWebViewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", url);
        intent.putExtra("show_when_lock", showWhenLock);
        intent.putExtra("requestPermission", requestPermission);
        intent.putExtra("deepLink", deepLink);
        if (mediaType > 0) {
            intent.putExtra(EXTRA_KEY_TYPE, mediaType);
        }
        return intent;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogHelper.Logger.i(TAG, "resultCode = " + resultCode + ", requestCode = " + requestCode);

        // On return from the settings screen, Android 6.0 (M) and later check the grant again. The
        // stored ring is applied only if the grant was given, and otherwise a toast asks for it.
        // Older versions need no grant and set the ring directly.
        if (requestCode == requestCodeSetRing) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.System.canWrite(InitApp.getAppContext())) {
                    ToastUtils3.showShort("修改铃声需开启‘修改系统设置’权限");
                } else {
                    setRing(ringPath, pendingRingTitle, pendingRingType);
                }

            } else {
                setRing(ringPath, pendingRingTitle, pendingRingType);
            }
        }
    }

    /**
     * Runs for each download the page starts. The storage permission is checked first; if it is
     * missing it is requested, and onGranted runs the same routing as the granted branch.
     */
    private void setDownloadListener(final int mediaType) {
        mCustomWeakWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(final String url, String userAgent, String contentDisposition, String mimetype, final long contentLength) {
                boolean isGrated = PermissionUtils.isGranted(PermissionConstants.STORAGE);
                LogHelper.Logger.d(TAG, "onDownloadStart url = " + url + ", mimetype = " + mimetype + ", contentLength = "
                        + contentLength + ",isGranted = " + isGrated);
                if (!isGrated) {
                    PermissionUtils.permission(PermissionConstants.STORAGE).
                            callback(new PermissionUtils.SimpleCallback() {
                                @Override
                                public void onGranted() {
                                    LogHelper.Logger.d(TAG, "获取存储权限成功");
                                    // "/img/" is checked first, so a URL that holds both "/img/"
                                    // and "/audio/" is treated as a wallpaper. A URL with neither
                                    // is handed to OpenUtils to open in a new task.
                                    if (url.contains("/img/")) {
                                        downloadWallpaper(url);
                                    } else {
                                        if (url.contains("/audio/")) {
                                            downloadRing(url);
                                        } else {
                                            OpenUtils.openWithParams(new OpenParams(InitApp.getAppContext())
                                                    .setUrl(url).setNewTask(true));
                                        }
                                    }
                                }

                                @Override
                                public void onDenied() {
                                    LogHelper.Logger.d(TAG, "获取存储权限失败");
                                    // On denial the download is dropped, and the page has to start
                                    // it again.
                                    ToastUtils3.showShort("请先授予存储权限");
                                }
                            }).request();
                } else {
                    if (url.contains("/img/")) {
                        downloadWallpaper(url);
                    } else {
                        if (url.contains("/audio/")) {
                            downloadRing(url);
                        } else {
                            OpenUtils.openWithParams(new OpenParams(InitApp.getAppContext())
                                    .setUrl(url).setNewTask(true));
                        }
                    }
                }
            }
        });
    }

    /**
     * Saves the image into the public Pictures directory. An empty URL does nothing, and an
     * exception while setting up the download is only logged.
     */
    private void downloadWallpaper(String url) {
        if (!TextUtils.isEmpty(url)) {
            try {
                String downloadPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                // If guessFileName gives "sky.jpg", the file is saved as "wallpaper_sky.jpg". An
                // empty guess falls back to the URL hash, for example "12345.jpeg" becomes
                // "wallpaper_12345.jpeg".
                String fileName = URLUtil.guessFileName(url, null, null);
                if (TextUtils.isEmpty(fileName)) {
                    fileName = url.hashCode() + ".jpeg";
                }
                LogHelper.Logger.d(TAG, "onDownloadStart downloadPath = " + downloadPath + ", fileName = " + fileName);
                final String finalFileName = "wallpaper_" + fileName;
                // Only the start/resume hook shows anything. The pause, cancel and progress hooks
                // do nothing.
                PRDownloader.download(url, downloadPath, finalFileName).build()
                        .setOnStartOrResumeListener(() -> showWallpaperStart(url))
                        .setOnPauseListener((OnPauseListener) () -> onWallpaperReady())
                        .setOnCancelListener((OnCancelListener) () -> onWallpaperPause())
                        .setOnProgressListener(progress -> onWallpaperProgress(progress))
                        .start(new OnDownloadListener() {
                            @Override
                            public void onDownloadComplete() {
                                try {
                                    // Asks the media scanner to index the new file so gallery apps
                                    // can see it. A failure here is ignored and does not block the
                                    // wallpaper step.
                                    Intent is = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE"
                                            , FileUtils.getUri(new File(downloadPath + File.separator + finalFileName)));
                                    sendBroadcast(is);
                                } catch (Exception e) {
                                }
                                // A "type=setWallpaper" query in the URL applies the image at
                                // once. Otherwise the user only gets a download-success toast.
                                if (url.contains("type=setWallpaper")) {
                                    setWallpaper(downloadPath + "/" + finalFileName);
                                } else {
                                    ToastUtils3.showShort("壁纸下载成功");
                                }

                            }

                            @Override
                            public void onError(com.downloader.Error downloadException) {
                                // The log records whether the failure came from the connection or
                                // from the server, and the user only sees a generic failure toast.
                                LogHelper.Logger.i(TAG, "下载失败 isConnectionError = " + downloadException.isConnectionError()
                                        + ", error.isServerError = " + downloadException.isServerError());
                                ToastUtils3.showShort("壁纸下载失败");
                            }
                        });
            } catch (Exception e) {
                LogHelper.Logger.d(TAG, "downloadWallpaper Exception = " + e);
            }
        }
    }

    /**
     * The wording of the start toast follows the same "type=setWallpaper" test that is used on
     * completion.
     */
    private static void showWallpaperStart(String url) {
        if (url.contains("type=setWallpaper")) {
            ToastUtils3.showShort("开始设置壁纸");
        } else {
            ToastUtils3.showShort("开始下载壁纸");
        }
    }

    private static void onWallpaperReady() {
    }

    private static void onWallpaperPause() {
    }

    /**
     * Decodes the whole file into one bitmap. A file that fails to decode gives null, and then no
     * wallpaper is set and no toast is shown. An IOException from setBitmap is only printed.
     */
    private void setWallpaper(String path) {
        Bitmap b;
        try {
            b = BitmapFactory.decodeFile(path);
            if (b != null) {
                WallpaperManager wm = WallpaperManager.getInstance(this);
                wm.setBitmap(b);
                ToastUtils3.showShort("壁纸设置成功");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void onWallpaperProgress(Progress progress) {
    }

    /**
     * Saves the audio into the public Ringtones directory, or into Alarms when the URL has
     * "type=setAlarm".
     */
    private void downloadRing(final String url) {
        if (!TextUtils.isEmpty(url)) {
            try {
                String subDir = Environment.DIRECTORY_RINGTONES;
                if (url.contains("type=setAlarm")) {
                    subDir = Environment.DIRECTORY_ALARMS;
                }
                String downloadPath = Environment.getExternalStoragePublicDirectory(subDir).getAbsolutePath();
                // The replace turns a guessed "song.mp3.1" into "song.mp3". An empty guess falls
                // back to the URL hash plus ".mp3".
                String fileName = URLUtil.guessFileName(url, null, null);
                if (TextUtils.isEmpty(fileName)) {
                    fileName = url.hashCode() + ".mp3";
                } else {
                    fileName = fileName.replace(".mp3.1", ".mp3");
                }
                LogHelper.Logger.d(TAG, "onDownloadStart downloadPath = " + downloadPath + ", fileName = " + fileName);
                final String finalFileName = fileName;
                // Unlike wallpapers, no prefix is added, so the title later passed to
                // setRingIfNeed is the bare file name.
                PRDownloader.download(url, downloadPath, fileName).build()
                        .setOnStartOrResumeListener(() -> showRingStart(url))
                        .setOnPauseListener((OnPauseListener) () -> onRingReady())
                        .setOnCancelListener((OnCancelListener) () -> onRingPause())
                        .setOnProgressListener(progress -> onRingProgress(progress))
                        .start(new OnDownloadListener() {
                            @Override
                            public void onDownloadComplete() {
                                try {
                                    Intent is = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE"
                                            , FileUtils.getUri(new File(downloadPath + File.separator + finalFileName)));
                                    sendBroadcast(is);
                                } catch (Exception e) {
                                }
                                // "type=setRing" is tested before "type=setAlarm". A URL that
                                // holds both therefore sets the ringtone, even though the file was
                                // saved in the Alarms directory.
                                if (url.contains("type=setRing")) {
                                    setRingIfNeed(downloadPath + "/" + finalFileName, finalFileName, RingtoneManager.TYPE_RINGTONE);
                                } else if (url.contains("type=setAlarm")) {
                                    setRingIfNeed(downloadPath + "/" + finalFileName, finalFileName, RingtoneManager.TYPE_ALARM);
                                } else {
                                    ToastUtils3.showShort("铃声下载成功");
                                }
                            }

                            @Override
                            public void onError(com.downloader.Error downloadException) {
                                ToastUtils3.showShort("铃声下载失败");
                            }
                        });

            } catch (Exception e) {
                LogHelper.Logger.d(TAG, "downloadRing Exception = " + e);
            }
        }
    }

    /**
     * Either set query gives the same set-ring toast; any other URL gets the download toast.
     */
    private static void showRingStart(String url) {
        if (url.contains("type=setRing") || url.contains("type=setAlarm")) {
            ToastUtils3.showShort("开始设置铃声");
        } else {
            ToastUtils3.showShort("开始下载铃声");
        }
    }

    private static void onRingPause() {
    }

    private static void onRingReady() {
    }

    private static void onRingProgress(Progress progress) {
    }

    /**
     * On Android 6.0 and later, changing the default sound needs the write-settings grant. Without
     * it, the ring is parked in the fields and this package's settings page is opened; the ring is
     * then set from onActivityResult.
     */
    public void setRingIfNeed(String fileName, String title, int type) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(InitApp.getAppContext())) {
                try {
                    ringPath = fileName;
                    pendingRingTitle = title;
                    pendingRingType = type;
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    intent.setData(Uri.parse("package:" + InitApp.getAppContext().getPackageName()));
                    ToastUtils3.showLong("修改铃声需开启‘修改系统设置’权限");
                    startActivityForResult(intent, requestCodeSetRing);
                } catch (Exception e) {
                    LogHelper.Logger.i(TAG, "setRingIfNeed Exception = " + e);
                    // If that settings page cannot be started, one device brand gets its own
                    // security screen instead, with the same request code. On other brands the
                    // attempt ends after the log line.
                    if (isMeizu()) {
                        try {
                            Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            intent.putExtra("packageName", InitApp.getAppContext().getPackageName());
                            startActivityForResult(intent, requestCodeSetRing);
                        } catch (Exception e1) {
                            LogHelper.Logger.i(TAG, "setRingIfNeed Exception = " + e1);
                        }
                    }
                }
            } else {
                setRing(fileName, title, type);
            }
        } else {
            setRing(fileName, title, type);
        }
    }

    /**
     * Registers the file in MediaStore and makes it the default sound for the given
     * RingtoneManager type. Any failure that is not caught inside ends in a log line and a failure
     * toast.
     */
    public void setRing(String fileName, String title, int type) {
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, fileName);
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
            values.put(MediaStore.Audio.Media.TITLE, title);
            // The row is flagged as ringtone, notification and alarm at once, and not as music, so
            // the same row can serve any of these roles.
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
            values.put(MediaStore.Audio.Media.IS_ALARM, true);
            values.put(MediaStore.Audio.Media.IS_MUSIC, false);

            // Any earlier row with the same path is removed first, so setting the same file twice
            // leaves one row. A failed delete is logged, and the insert still runs.
            Uri uri = MediaStore.Audio.Media.getContentUriForPath(fileName);
            try {
                getContentResolver().delete(uri,
                        MediaStore.MediaColumns.DATA + "=?", new String[]{fileName});
            } catch (Exception e) {
                LogHelper.Logger.i(TAG, "setRing delete Exception = " + e);
            }
            // insert can return null; the default sound is then left as it was.
            Uri newUri = getContentResolver().insert(uri, values);
            if (newUri == null) {
                ToastUtils3.showShort("铃声设置失败");
                return;
            }
            RingtoneManager.setActualDefaultRingtoneUri(this, type, newUri);
            if (RingtoneManager.TYPE_ALARM == type) {
                ToastUtils3.showShort("设置闹钟铃声成功！");
            } else if (RingtoneManager.TYPE_RINGTONE == type) {
                if (newUri != null) {
                    try {
                        // For ringtones the "ringtone" system key is also written directly. On one
                        // device brand the "ringtone_sim2" key is written too, so the second SIM
                        // slot gets the same sound. A failure of either write is only logged.
                        Settings.System.putString(getContentResolver(), "ringtone", newUri.toString());
                    } catch (Exception e) {
                        LogHelper.Logger.i(TAG, "setRing Settings Exception = " + e);
                    }
                    if (Build.BRAND != null && Build.BRAND.equalsIgnoreCase("vivo")) {
                        try {
                            Settings.System.putString(getContentResolver(), "ringtone_sim2", newUri.toString());
                        } catch (Exception e) {
                            LogHelper.Logger.i(TAG, "setRing Settings2 Exception = " + e);
                        }
                    }
                }
                ToastUtils3.showShort("设置来电铃声成功！");
            } else {
                ToastUtils3.showShort("设置通知铃声成功！");
            }
        } catch (Exception e) {
            LogHelper.Logger.i(TAG, "setRing Exception = " + e);
            ToastUtils3.showShort("铃声设置失败");
        }
    }

    /**
     * The brand check ignores case, and a null brand gives false.
     */
    private boolean isMeizu() {
        if (Build.BRAND != null && Build.BRAND.equalsIgnoreCase("meizu")) {
            return true;
        } else {
            return false;
        }
    }
}
