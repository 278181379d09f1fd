package dramerix.activity;

import android.app.PendingIntent;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.core.content.FileProvider;

import dramerix.event.PageEvent;

import com.blankj.utilcode.util.BarUtils;
import com.dollkey.hdownload.util.HRxBus;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.obrinex.fraud.bean.ToastBean;
import com.obrinex.fraud.LogHelper;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.utils.MediaPickerUtils;
import com.obrinex.fraud.utils.KeyguardUtils;
import com.obrinex.fraud.utils.OpenUtils;
import com.obrinex.fraud.utils.RxBus;
import com.obrinex.fraud.utils.SdkVersionUtils;
import com.obrinex.fraud.utils.ToastUtils3;
import com.obrinex.fraud.widget.CustomWeakWebViewX5;
import com.obrinex.fraud.widget.WeakWebViewX5;

import io.reactivex.Observable;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * The X5 (Tencent TBS) twin of WebViewActivity: the same page on CustomWeakWebViewX5, with a listener
 * that subclasses hand in (MediaWebViewActivity).
 */
public class WebViewActivityX5 extends BaseHomeKeyReceiverActivity {
    public static final String TAG = "WebViewActivityX5";
    public static final String EXTRA_KEY_URL = "url";
    public static final String EXTRA_KEY_SHOW_WHEN_LOCK = "show_when_lock";
    public static final String EXTRA_KEY_IS_REPORT = "is_report";
    public static final String EXTRA_KEY_REPORT_NAME = "report_name";
    public static final String EXTRA_KEY_REPORT_PARAMS = "report_params";
    public static final String EXTRA_KEY_HIDE_TITLE = "hide_title";
    public static final String EXTRA_KEY_EVENT_TAG = "event_tag";
    public static final String EXTRA_KEY_FINISH_DEEP_LINK = "finishDeepLink";
    CustomWeakWebViewX5 mCustomWeakWebView;
    ImageView mBtnBack;
    ImageView mBtnClose;
    TextView mTitleView;
    TextView mToastView;
    private ToastHider mToastHider;
    WeakWebViewX5.WebViewListener mWebViewListener;
    private boolean isReport;
    private String reportName;
    private HashMap<String, String> reportParams;
    private boolean hideTitle = true;
    protected String finishDeepLink = null;
    private Uri imageUri;
    private ValueCallback<Uri[]> filePathCallback;
    private Observable<String> subscription;
    public static final int TAKE_PICTURE_CODE = 0x12C;
    public static final int VIDEO_CODE = TAKE_PICTURE_CODE + 20;
    public static final int SELECT_PHOTO_CODE = VIDEO_CODE + 10;
    public static final int SELECT_FILE_CODE = SELECT_PHOTO_CODE + 10;
    BottomSheetDialog fileChooserDialog = null;
    // 用于记录被加载过的链接
    private final Set<String> loadedUrls = new HashSet<>();
    private String eventTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogHelper.i(TAG, "onCreate");
        setContentView(R.layout.activity_webview_x5);
        BarUtils.setStatusBarColor(this, SdkVersionUtils.selectByApi(0));
        BarUtils.setStatusBarLightMode(this, true);
        initView();
        registerDownloadReceiver();
    }

    protected void initView() {
        LogHelper.i(TAG, "initView");
        mCustomWeakWebView = findViewById(R.id.custom_web_view);
        mBtnBack = findViewById(R.id.iv_back);
        mBtnBack.setOnClickListener(this::onBackClick);
        mBtnClose = findViewById(R.id.iv_close);
        mBtnClose.setOnClickListener(this::onCloseClick);
        mTitleView = findViewById(R.id.tv_title);
        mToastView = findViewById(R.id.tv_toast);
        loadIntent(getIntent());
    }

    private void onBackClick(View v) {
        if (null != mCustomWeakWebView) {
            if (mCustomWeakWebView.canGoBack()) {
                mCustomWeakWebView.goBack();
                if (mBtnClose != null) {
                    mBtnClose.setVisibility(View.VISIBLE);
                }
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    private void onCloseClick(View v) {
        finish();
    }

    @Override
    public void finish() {
        if (!TextUtils.isEmpty(finishDeepLink)) {
            OpenUtils.openUrl(getApplicationContext(), finishDeepLink);
            super.finish();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                finishAndRemoveTask();
            } else {
                super.finish();
            }
        }
    }

    protected void finishActivity() {
        super.finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loadIntent(intent);
    }

    /**
     * 刷新当前页面
     */
    public void reload() {
        if (mCustomWeakWebView != null) {
            mCustomWeakWebView.reload();
        }
    }

    /**
     * 加载url
     *
     * @param intent
     */
    public void setWebViewListener(WeakWebViewX5.WebViewListener listener) {
        mWebViewListener = listener;
    }

    protected void loadIntent(Intent intent) {
        LogHelper.i(TAG, "loadUrl intent = " + intent + ", mCustomWeakWebView = " + mCustomWeakWebView);
        if ((null != intent) && (null != mCustomWeakWebView)) {
            boolean showWhenLock = intent.getBooleanExtra(EXTRA_KEY_SHOW_WHEN_LOCK, false);
            if (showWhenLock) {
                showWhenLocked();
            }
            String url = intent.getStringExtra(EXTRA_KEY_URL);
            LogHelper.i(TAG, "loadUrl :" + url);
            finishDeepLink = intent.getStringExtra(EXTRA_KEY_FINISH_DEEP_LINK);
            hideTitle = intent.getBooleanExtra(EXTRA_KEY_HIDE_TITLE, false);
            isReport = intent.getBooleanExtra(EXTRA_KEY_IS_REPORT, false);
            reportName = intent.getStringExtra(EXTRA_KEY_REPORT_NAME);
            eventTag = intent.getStringExtra(EXTRA_KEY_EVENT_TAG);
            try {
                reportParams = (HashMap<String, String>) intent.getSerializableExtra(EXTRA_KEY_REPORT_PARAMS);
            } catch (Exception e) {
                LogHelper.i(TAG, "loadUrl : reportParams error");
            }
            if (!TextUtils.isEmpty(url)) {
                mCustomWeakWebView.setWebViewListener(new WeakWebViewX5.WebViewListener(WebViewActivityX5.this) {
                    @Override
                    public void onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                        try {
                            WebViewActivityX5.this.filePathCallback = filePathCallback;
                            final String acceptType;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                acceptType = fileChooserParams.getAcceptTypes().length > 0 ?
                                        fileChooserParams.getAcceptTypes()[0] : "";
                                LogHelper.i(TAG, "acceptType = " + acceptType);
                                if ("image/*".equals(acceptType)) {
                                    showFileChooser();

                                } else if ("video/*".equals(acceptType)) {
                                    MediaPickerUtils.recordVideo(WebViewActivityX5.this, VIDEO_CODE, filePathCallback);

                                } else {
                                    MediaPickerUtils.selectFile(WebViewActivityX5.this, SELECT_FILE_CODE, filePathCallback);

                                }
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onScroll(int x, int y, int oldX, int oldY) {
                        if (null != mWebViewListener) {
                            mWebViewListener.onScroll(x, y, oldX, oldY);
                        }
                    }

                    @Override
                    public void onProgress(int progress) {
                        if (null != mWebViewListener) {
                            mWebViewListener.onProgress(progress);
                        }
                        if (progress >= 100 && !TextUtils.isEmpty(eventTag) && !markUrlSeen(url)) {
                            RxBus.getInstance().post(eventTag, new PageEvent("event_page_finish"));
                        }
                    }

                    @Override
                    public void onStart() {
                        if (null != mWebViewListener) {
                            mWebViewListener.onStart();
                        }
                    }

                    @Override
                    public void onError(int errCode, String description) {
                        if (null != mWebViewListener) {
                            mWebViewListener.onError(errCode, description);
                        }
                    }

                    @Override
                    public void onTitleReceived(String title) {
                        if (null != mTitleView) {
                            if (hideTitle || ("头条老司机".equals(title))) {
                                mTitleView.setText(R.string.uu_feed_detail_title);
                            } else if (!TextUtils.isEmpty(title) && !title.toLowerCase().startsWith("http")
                                    && !title.toLowerCase().startsWith("data:") && !title.toLowerCase().startsWith("about:")) {
                                mTitleView.setText(title);
                            }
                        }
                        if (null != mWebViewListener) {
                            mWebViewListener.onTitleReceived(title);
                        }
                    }

                    @Override
                    public void onFinish(boolean success) {
                        if (null != mWebViewListener) {
                            mWebViewListener.onFinish(success);
                        }
                    }

                    @Override
                    public void onConsoleMessage(ConsoleMessage consoleMessage) {

                    }
                });
                mCustomWeakWebView.loadUrl(url);
                if (isReport && !TextUtils.isEmpty(reportName)) {
                    if (reportParams != null) {
                        reportParams.put("url", url);
                        EventReporter.report(reportName, reportParams);
                    } else {
                        EventReporter.report(reportName, new HashMap<String, String>() {{
                            put("url", url);
                        }});
                    }
                }
            } else {
                finish();
                LogHelper.i(TAG, "WebViewActivity url is null finish");
            }
        } else {
            finish();
            LogHelper.i(TAG, "WebViewActivity url is null finish");
        }
    }

    private boolean markUrlSeen(String url) {
        if (loadedUrls.contains(url)) {
            return true;
        }
        loadedUrls.add(url);
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCustomWeakWebView != null) {
            mCustomWeakWebView.destroyWebView();
            mCustomWeakWebView = null;
        }
        if (subscription != null) {
            HRxBus.getInstance().unregister("HRxBus.action.DownLoadService_Install_123", subscription);
            subscription = null;
        }
        mToastView = null;
        mTitleView = null;
        mBtnBack = null;
        mBtnClose = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (null != mCustomWeakWebView) {
            mCustomWeakWebView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != mCustomWeakWebView) {
            mCustomWeakWebView.resume();
        }
    }

    public static void start(Context context, String url, boolean showWhenLock) {
        try {
            Intent intent = getIntent(context, url, showWhenLock);
            try {
                PendingIntent.getActivity(context, intent.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT).send();
            } catch (Exception e) {
                context.startActivity(intent);
            }
            LogHelper.i(TAG, "startActivity");
        } catch (Exception e) {
            LogHelper.i(TAG, "start Exception: " + e);
        }
    }

    public static Intent getIntent(Context context, String url) {
        return getIntent(context, url, false);
    }

    public static Intent getIntent(Context context, String url, boolean showWhenLock) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(WebViewActivity.EXTRA_KEY_URL, url);
        intent.putExtra(WebViewActivity.EXTRA_KEY_SHOW_WHEN_LOCK, showWhenLock);
        return intent;
    }

    @Override
    public void onBackPressed() {
        if (null != mCustomWeakWebView) {
            if (mCustomWeakWebView.canGoBack()) {
                mCustomWeakWebView.goBack();
                if (mBtnClose != null) {
                    mBtnClose.setVisibility(View.VISIBLE);
                }
            } else {
                finish();
            }
        } else {
            super.onBackPressed();
        }
    }

    private void showWhenLocked() {
        try {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED + WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                    + WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        } catch (Throwable e) {
            LogHelper.e(TAG, "setShowWhenLocked exception: " + e);
        }
    }

    private void registerDownloadReceiver() {
        if (null == subscription) {
            subscription = HRxBus.getInstance().register("HRxBus.action.DownLoadService_Install_123");
            subscription.subscribe(this::handleDownloadEvent);
        }
    }

    private void handleDownloadEvent(String type)
            throws Exception {
        LogHelper.i(TAG, "initPresenter type = " + type);
        switch (type) {
            case "com.dollkey.hdownload.DownLoadNormalService.action.ACTION_DLE_START":
                showToast(new ToastBean(getString(R.string.text_start_download), 4000));
                break;
            case "com.dollkey.hdownload.DownLoadNormalService.action.ACTION_DLE_SUCCESS":
                showToast(new ToastBean(getString(R.string.text_download_finish), 4000));
                break;
            case "com.dollkey.hdownload.DownLoadNormalService.action.ACTION_INSTALL_SUCCESS":
                showToast(new ToastBean(getString(R.string.text_install_finish), 4000));
                break;
            default:
                break;
        }
    }

    private void showToast(final ToastBean mToastBean) {
        if (mToastView == null || isDestroyed() || mToastBean == null
                || TextUtils.isEmpty(mToastBean.getText())) {
            return;
        }
        if (!KeyguardUtils.isKeyguardLocked() || !KeyguardUtils.isKeyguardSecure()) {
            return;
        }
        mToastView.post(() -> displayToast(mToastBean));
    }

    private void displayToast(ToastBean mToastBean) {
        mToastView.setText(mToastBean.getText());
        mToastView.setVisibility(View.VISIBLE);
        if (mToastHider == null) {
            mToastHider = new ToastHider();
        }
        mToastView.removeCallbacks(mToastHider);
        mToastView.postDelayed(mToastHider, mToastBean.getDuration());
    }

    private class ToastHider implements Runnable {
        @Override
        public void run() {
            if (mToastView != null) {
                mToastView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogHelper.i(TAG, "onActivityResult requestCode: " + requestCode);
        if (this.filePathCallback != null) {
            if (requestCode == TAKE_PICTURE_CODE) {
                handleCameraResult(requestCode, resultCode, data);
            } else if (requestCode == VIDEO_CODE || requestCode == SELECT_PHOTO_CODE || requestCode == SELECT_FILE_CODE) {
                handleFileChooserResult(data, resultCode);
            }
        }
    }

    private void handleFileChooserResult(Intent data, int resultCode) {
        try {
            Uri result = (data == null || resultCode != RESULT_OK) ? null : data.getData();
            if (filePathCallback != null) {
                if (resultCode == RESULT_OK) {
                    if (result != null) {
                        ToastUtils3.showShort(R.string.text_wait_uploading);
                    }
                    filePathCallback.onReceiveValue(result != null ? new Uri[] {
                        result
                    } : null);
                } else {
                    filePathCallback.onReceiveValue(null);
                }
                filePathCallback = null;
            }
        } catch (Exception e) {
            LogHelper.i(TAG, "handleResult Exception: " + e);
        }
    }



    private void handleCameraResult(int requestCode, int resultCode, Intent data) {
        try {
            if (requestCode == TAKE_PICTURE_CODE && filePathCallback != null) {
                LogHelper.i(TAG, "onActivityResultAbove resultCode: " + resultCode);
                Uri[] results = null;
                if (resultCode == RESULT_OK) {
                    if (data == null) {
                        // has no intentParam,using origin uri.
                        results = new Uri[] {
                            imageUri
                        };
                    } else {
                        String dataString = data.getDataString();
                        ClipData clipData = data.getClipData();
                        if (clipData != null) {
                            results = new Uri[clipData.getItemCount()];
                            for (int i = 0; i < clipData.getItemCount(); i++) {
                                ClipData.Item item = clipData.getItemAt(i);
                                results[i] = item.getUri();
                            }
                        }
                        if (dataString != null) {
                            results = new Uri[] {
                                Uri.parse(dataString)
                            };
                        }
                    }
                }
                if (results != null) {
                    ToastUtils3.showShort(R.string.text_wait_uploading);
                }
                filePathCallback.onReceiveValue(results);
                filePathCallback = null;
            }
        } catch (Exception e) {
            LogHelper.i(TAG, "onActivityResultAbove Exception: " + e);
        }
    }

    private void takePhoto() {
        try {
            String fileName = Environment.getExternalStorageDirectory().getPath() + "/"
                    + SystemClock.currentThreadTimeMillis() + ".jpg";
            File file = new File(fileName);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                imageUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
            } else {
                imageUri = Uri.fromFile(file);
            }
            LogHelper.i(TAG, "takePhoto imageUri = " + imageUri);
            MediaPickerUtils.takePicture(this, imageUri, TAKE_PICTURE_CODE, filePathCallback);

        } catch (Exception e) {
            LogHelper.i(TAG, "takePhoto Exception: " + e);
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
            }
        }
    }

    private void createFileChooserDialog() {
        if (fileChooserDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.file_chooser_bottom_sheet_dialog, null);
            if (view != null) {
                fileChooserDialog = new BottomSheetDialog(this);
                fileChooserDialog.setContentView(view);
                fileChooserDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        try {
                            if (filePathCallback != null) {
                                filePathCallback.onReceiveValue(null);
                            }
                        } catch (Exception e) {

                        }
                    }
                });
                View cameraView = view.findViewById(R.id.tv_camera);
                if (cameraView != null) {
                    cameraView.setOnClickListener(this::onCameraClick);
                }

                View pictureView = view.findViewById(R.id.tv_picture);
                if (pictureView != null) {
                    pictureView.setOnClickListener(this::onPictureClick);
                }

                View cancelView = view.findViewById(R.id.tv_cancel);
                if (cancelView != null) {
                    cancelView.setOnClickListener(this::onCancelClick);
                }
            }

        }
    }

    private void onCameraClick(View v) {
        takePhoto();
        dismissFileChooser();
    }

    private void onPictureClick(View v) {
        MediaPickerUtils.pickImage(this, SELECT_PHOTO_CODE, filePathCallback);
        dismissFileChooser();
    }

    private void onCancelClick(View v) {
        try {
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(null);
            }
        } catch (Exception e) {

        }
        dismissFileChooser();
    }

    private void showFileChooser() {
        if (fileChooserDialog == null) {
            createFileChooserDialog();
        }
        if (fileChooserDialog != null) {
            fileChooserDialog.show();
        }
    }

    private void dismissFileChooser() {
        if (fileChooserDialog != null) {
            fileChooserDialog.dismiss();
        }
    }
}
