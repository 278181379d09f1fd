/*
 * Wraps a WebView so that its page callbacks go through a pluggable abstract listener and are
 * reduced to one start, error and finish report per page load. WeakWebView applies its settings at
 * construction and installs the listener's WebViewClient, WebChromeClient and DownloadListener on
 * itself. It also resets the listener's page session before reloads, data loads and non-javascript
 * URL loads. The listener's clients pass each callback to its own overridable methods inside
 * try/catch, and navigations go through an external-open check, the override hooks and then
 * handleUrl. PageSession holds one page URL at a time so that errors and finishes for other URLs
 * are ignored, and the static pendingApkUrl keeps a started APK download from counting as a page
 * error.
 */
package com.obrinex.fraud.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dollkey.hdownload.serv.DownLoadNormalService;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.LogHelper.Logger;
import com.obrinex.fraud.utils.OpenParams;
import com.obrinex.fraud.utils.OpenUtils;

import java.util.Map;

public class WeakWebView extends NestedScrollWebView {
    private static final String TAG = "WeakWebView";

    protected Context context;

    private WebViewListener listener;
    /**
     * Static, so it is shared by every instance and listener. The default download listener sets
     * it when the guessed file name ends in .apk and clears it at each download start, every init
     * clears it, and PageSession.isSessionError reads it.
     */
    private static String pendingApkUrl;

    public WeakWebView(Context context) {
        super(context);
        this.init(context);
    }

    public WeakWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    public WeakWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init(context);
    }

    /**
     * All three constructors end here, so settings are in place before any listener exists and
     * setListener must be called afterwards. Clearing the static pendingApkUrl also clears it for
     * every other instance.
     */
    private void init(Context context) {
        this.context = context;
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        this.initNestedScroll();
        pendingApkUrl = null;
    }

    /**
     * Only forwards to the current listener; with none set the value is dropped rather than
     * stored, so call this after setListener.
     */
    public void setOverrideUrlLoading(boolean overrideUrlLoading) {
        if (listener != null)
            listener.setOverrideUrlLoading(overrideUrlLoading);
    }

    /**
     * Passing null detaches the old listener by resetting its session and clearing all three
     * clients. A non-null listener has its clients installed, and this returns the view for
     * chaining.
     */
    public WeakWebView setListener(WebViewListener listener) {
        if (this.listener != null && listener == null) {
            this.listener.resetSession();
            this.setWebViewClient(null);
            this.setWebChromeClient(null);
            // Calls super to skip the override, which would otherwise write null into the
            // still-attached listener's own downloadListener field.
            super.setDownloadListener(null);
            this.listener = null;
        }
        this.listener = listener;
        if (this.listener != null) {
            this.setWebViewClient(this.listener.getWebViewClient());
            this.setWebChromeClient(this.listener.getWebChromeClient());
            this.setDownloadListener(this.listener.getDownloadListener());
        }
        return this;
    }

    /**
     * Records the URL as originalUrl, which both shouldOverrideUrlLoading overloads compare
     * against when overriding is off. It calls super.loadUrl directly, so the session is reset
     * only once.
     */
    public void loadUrlWithListener(String url) {
        if (this.listener != null) {
            this.listener.setOriginalUrl(url);
            this.listener.resetSession();
        }
        super.loadUrl(url);
    }

    @Override
    public void loadUrl(String url) {
        // javascript: URLs run script in the current page instead of navigating, so the session is
        // kept; resetting would clear inSession and the current page's onFinish would never fire.
        if (url != null && url.startsWith("javascript")) {
            super.loadUrl(url);
        } else {
            if (listener != null) {
                listener.resetSession();
            }
            super.loadUrl(url);
        }
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        // Resetting before each new load keeps an unfinished earlier session from making
        // startSession reject the new page's onPageStarted. Unlike the one-argument form, this
        // resets even for javascript: URLs.
        if (listener != null) {
            listener.resetSession();
        }
        super.loadUrl(url, additionalHttpHeaders);
    }

    @Override
    public void loadData(String data, String mimeType, String encoding) {
        if (listener != null) {
            listener.resetSession();
        }
        super.loadData(data, mimeType, encoding);
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        if (listener != null) {
            listener.resetSession();
        }
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    @Override
    public void reload() {
        if (listener != null) {
            listener.resetSession();
        }
        super.reload();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The listener sees the new and old scroll offsets before the base class handles the
        // change.
        if (listener != null) {
            listener.dispatchScrollChanged(l, t, oldl, oldt);
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    /**
     * Called from init, and calling it again reapplies the same values. Zoom works by pinch with
     * no on-screen buttons, cookies are accepted including third-party ones, and LOAD_NO_CACHE
     * makes every load go to the network.
     */
    public void initNestedScroll() {
        WebSettings webSetting = this.getSettings();
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setDisplayZoomControls(false);
        webSetting.supportMultipleWindows();
        webSetting.setDomStorageEnabled(true);
        webSetting.setDatabaseEnabled(true);
        webSetting.setAppCacheEnabled(false);
        webSetting.setLoadsImagesAutomatically(true);
        webSetting.setDefaultTextEncodingName("utf-8");
        webSetting.setSavePassword(false);
        CookieManager.getInstance().setAcceptCookie(true);
        // Mixed content mode and third-party cookies only exist from API 21, hence the guard.
        if (Build.VERSION.SDK_INT >= 21) {
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);
            CookieManager.setAcceptFileSchemeCookies(true);
        }
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //js可用
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        this.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    @Override
    public void setDownloadListener(DownloadListener listener) {
        if (this.listener != null) {
            this.listener.setDownloadListener(listener);
        }
        super.setDownloadListener(listener);
    }

    /**
     * Subclasses implement the abstract on* callbacks. The public WebView-style methods can also
     * be overridden, because the inner clients call them through delegate.
     */
    public static abstract class WebViewListener {
        private boolean overrideUrlLoading = true;
        private String originalUrl;
        private final Context context;
        private final WeakWebView.WebViewListener.PageSession session;
        public static int genericErrorCode;
        /**
         * Static and mutable, so both values are shared by all listeners. handleError maps every
         * counted error onto one of them.
         */
        public static int defaultErrorCode = WebViewClient.ERROR_UNKNOWN;
        public static int hostErrorCode = WebViewClient.ERROR_HOST_LOOKUP;
        /**
         * Each callback goes through delegate inside try/catch, so a subclass exception never
         * escapes into WebView's callback.
         */
        private final WebChromeClient chromeClient = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                try {
                    delegate.onProgressChanged(view, newProgress);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                try {
                    delegate.onReceivedTitle(view, title);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                try {
                    delegate.onConsoleMessage(consoleMessage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The result comes from the base class whatever the subclass does with the
                // message.
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                try {
                    delegate.onShowFileChooser(view, filePathCallback, fileChooserParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning true tells WebView the app is handling the chooser, so the subclass's
                // onShowFileChooser is expected to deliver a result to filePathCallback.
                return true;
            }
        };
        private final WebViewClient webViewClient = new WebViewClient() {
            @Override
            public void onPageStarted(WebView webview, String url, Bitmap bitmap) {
                try {
                    delegate.onPageStarted(webview, url, bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                try {
                    delegate.onPageFinished(webView, url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
                try {
                    delegate.onReceivedError(webView, request, error);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReceivedError(WebView webView, int code, String description, String failingUrl) {
                try {
                    delegate.onReceivedError(webView, code, description, failingUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReceivedHttpError(WebView webView, WebResourceRequest request, WebResourceResponse errorResponse) {
                try {
                    delegate.onReceivedHttpError(webView, request, errorResponse);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
                try {
                    if (request.getUrl() != null && URLUtil.isNetworkUrl(request.getUrl().toString())) {
                        String requestUrl = request.getUrl().toString();
                        if (!overrideUrlLoading && originalUrl != null && !originalUrl.equals(requestUrl)) {
                            // With overriding disabled, links away from the original page are opened externally.
                            OpenUtils.openUrl(context, requestUrl);
                            return true;
                        }
                    }
                    if (delegate.onShouldOverrideRequest(webView, request))
                        return true;
                    return WebViewListener.this.handleUrl(webView, request.getUrl().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }

            // String overload used by older WebView versions; it follows the same steps as the
            // request overload.
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                try {
                    if (URLUtil.isNetworkUrl(url)) {
                        if (!overrideUrlLoading && originalUrl != null && !originalUrl.equals(url)) {
                            OpenUtils.openUrl(context, url);
                            return true;
                        }
                    }
                    if (delegate.onShouldOverrideUrl(webView, url))
                        return true;
                    return WebViewListener.this.handleUrl(webView, url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                try {
                    // Returns whatever the base class gives, so requests load normally; an
                    // exception also yields null.
                    return super.shouldInterceptRequest(view, request);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the request, and there is no path that proceeds.
                handler.cancel();
            }
        };

        private DownloadListener downloadListener = new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                // Cleared first so an earlier APK URL cannot mask errors for a later download.
                pendingApkUrl = null;
                String fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);
                Logger.i(TAG, "onDownloadStart url = " + url + ", fileName = " + fileName);
                if (!TextUtils.isEmpty(fileName) && fileName.toLowerCase().endsWith(".apk")) {
                    pendingApkUrl = url;
                    InitApp.getAppContext().startService(new Intent(InitApp.getAppContext(),
                            DownLoadNormalService.class)
                            .putExtra("apk", url).putExtra("title", fileName).putExtra("requestId", 123L));
                } else
                    OpenUtils.openWithParams(new OpenParams(context).setUrl(url).setOpenExternally(true));
            }
        };
        /**
         * Always this; the inner clients call through it so that subclass overrides run. It is
         * assigned in the constructor, before any client callback can fire.
         */
        private final WebViewListener delegate;

        /**
         * The context is used by handleUrl and the navigation checks to start activities and open
         * URLs, and each listener gets its own PageSession.
         */
        public WebViewListener(Context context) {
            this.context = context;
            this.delegate = this;
            this.session = new PageSession();
        }

        public void setOverrideUrlLoading(boolean overrideUrlLoading) {
            this.overrideUrlLoading = overrideUrlLoading;
        }

        public void setOriginalUrl(String url) {
            originalUrl = url;
        }

        protected void dispatchScrollChanged(int l, int t, int oldl, int oldt) {
            // Exceptions from the subclass's onScroll are swallowed so that scrolling the view
            // goes on.
            try {
                if (delegate != null)
                    delegate.onScroll(l, t, oldl, oldt);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public DownloadListener getDownloadListener() {
            return downloadListener;
        }

        public void setDownloadListener(DownloadListener listener) {
            // Changes only what handleUrl and getDownloadListener use; the WebView keeps its old
            // listener unless WeakWebView.setDownloadListener or setListener installs it.
            downloadListener = listener;
        }

        public WebChromeClient getWebChromeClient() {
            return chromeClient;
        }

        /**
         * Handles url schemes that are not handled by the default
         * android webviewclient.
         */
        private boolean handleUrl(WebView view, String url) {
            // Returning true means WebView must not load the URL, and an empty URL is simply
            // swallowed.
            Logger.w(TAG, "overrideUrlLoading url = " + url);
            if (TextUtils.isEmpty(url)) {
                return true;
            }
            //多说铃声的下载
            if(downloadListener != null && (url.endsWith(".mp3.1") || url.endsWith(".mp3.1?type=setRing") || url.endsWith(".mp3.1?type=setAlarm")))  {
                downloadListener.onDownloadStart(url, null, null, null, 0);
                try {
                    onPageFinished(view, url);
                } catch (Exception ignore) {
                }
                return true;
            }
            // http, https and file: URLs return false so WebView loads them itself.
            if (URLUtil.isNetworkUrl(url)) {
                return false;
            }
            if (url.startsWith("file:")) {
                return false;
            }
            Intent intent = null;
            // tel:, mailto: and "geo:0,0?q=" URLs start an ACTION_VIEW activity, and NEW_TASK is
            // added because the context need not be an Activity. If startActivity throws, intent
            // stays non-null, so no OpenUtils fallback follows.
            if (url.startsWith("tel:") || url.startsWith("mailto:") || url.startsWith("geo:0,0?q=")) {
                try {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (Exception e) {
                    Logger.w(TAG, "ActivityNotFoundException: " + e.getLocalizedMessage());
                }
            }

            if (intent == null) {
                OpenUtils.openUrl(context, url);
            }

            // The override hook has already started a session for this same URL, so this ends it
            // and onFinish(true) fires unless a matching error was recorded.
            try {
                onPageFinished(view, url);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        public WebViewClient getWebViewClient() {
            return webViewClient;
        }

        public void onProgressChanged(WebView view, int newProgress) {
            onProgress(newProgress);
        }

        public void onReceivedTitle(WebView view, String title) {
            onTitleReceived(title);
        }

        /**
         * Starts a session only when none is open, so a link click that already started one
         * through the override hooks does not fire onStart twice.
         */
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            this.startSession(url, false);
        }

        public void onPageFinished(WebView view, String url) {
            this.handleFinish(url);
        }

        public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
            // WebResourceError.getErrorCode needs API 23; before that 0 is passed, which maps to
            // defaultErrorCode. This callback also fires for subresources, and handleError filters
            // them by URL.
            if (Build.VERSION.SDK_INT >= 23) {
                this.handleError(error.getErrorCode(), request.getUrl().toString());
            } else {
                this.handleError(0, request.getUrl().toString());
            }
        }

        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            // HTTP status codes such as 404 are positive and never equal the negative
            // WebViewClient ERROR_* constants, so they always map to defaultErrorCode.
            this.handleError(errorResponse.getStatusCode(), request.getUrl().toString());
        }

        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            this.handleError(errorCode, failingUrl);
        }
        /**
         * called for every loading url
         * return true to avoid the current WebViewClient to handle the url loading
         */
        public boolean onShouldOverrideRequest(WebView webView, WebResourceRequest request) {
            Logger.d(TAG, "shouldOverrideUrlLoading: url=" + request.getUrl().toString());
            // override true restarts the session even mid-load, so on each redirect pageUrl
            // follows the newest URL and earlier errors are cleared.
            startSession(request.getUrl().toString(), true);
            return false;
        }

        public boolean onShouldOverrideUrl(WebView webView, String url) {
            Logger.d(TAG, "shouldOverrideUrlLoading: url= " + url);
            startSession(url, true);
            return false;
        }

        private void startSession(String url, boolean override) {
            // onStart fires only when PageSession accepts the new session.
            if (this.session.startSession(url, override)) {
                Logger.d(TAG, String.format("onStart url=%s", url));
                this.onStart();
            }
        }

        private void handleError(int errorCode, String url) {
            if (this.session.isSessionError(url)) {
                Logger.d(TAG, String.format("onError code=%d", errorCode));
                if (errorCode == WebViewClient.ERROR_TIMEOUT
                        || errorCode == WebViewClient.ERROR_IO
                        || errorCode == WebViewClient.ERROR_CONNECT
                        || errorCode == WebViewClient.ERROR_PROXY_AUTHENTICATION
                        || errorCode == WebViewClient.ERROR_HOST_LOOKUP) {
                    errorCode = hostErrorCode;
                } else
                    errorCode = defaultErrorCode;
                this.onError(errorCode, url);
            }
        }

        private void handleFinish(String url) {
            // Fires onFinish at most once per session; success is false if any counted error was
            // recorded, and that flag is cleared only by startSession or reset.
            if (this.session.endSession(url)) {
                boolean success = !this.session.sessionError;
                Logger.d(TAG, "onFinish success=" + success);
                this.onFinish(success);
            }
        }

        public void resetSession() {
            // WeakWebView calls this before each reload and data load and before each URL load
            // except one-argument javascript: loads, so the next onPageStarted can open a new
            // session.
            this.session.reset();
        }

        public abstract void onStart();

        public abstract void onProgress(int percent);

        public abstract void onScroll(int l, int t, int oldl, int oldt);

        public abstract void onError(int errorCode, String url);
        public abstract void onConsoleMessage(ConsoleMessage consoleMessage);

        public abstract void onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);

        public abstract void onTitleReceived(String title);

        public abstract void onFinish(boolean isSuccess);

        /**
         * Tracks one page load: whether it is open, whether it failed, and its URL. Its methods
         * are synchronized so the three fields change together.
         */
        private static class PageSession {
            private boolean inSession = false;
            private boolean sessionError = false;
            private String pageUrl;

            public PageSession() {
            }

            public synchronized void reset() {
                this.sessionError = false;
                this.inSession = false;
                this.pageUrl = null;
            }

            /**
             * Returns true when a new session begins. An open session is replaced only when
             * override is true, and starting one clears any earlier error.
             */
            public synchronized boolean startSession(String pageUrl, boolean override) {
                if (this.inSession && !override) {
                    return false;
                } else {
                    this.inSession = true;
                    this.sessionError = false;
                    this.pageUrl = pageUrl;
                    return true;
                }
            }

            public synchronized boolean isSessionError(String url) {
                // Does not check inSession, so an error for the last pageUrl counts even after
                // that session has ended.
                boolean error = TextUtils.equals(url, this.pageUrl);
                if (error) {
                    if (!TextUtils.isEmpty(pendingApkUrl)) {
                        error = !TextUtils.equals(url, pendingApkUrl);
                        Logger.d(TAG, "onError. sessionError:" + error);
                    }
                }
                // The error flag is sticky: later successful callbacks do not clear it before
                // endSession.
                if (error) this.sessionError = true;
                Logger.d(TAG, "onError. sessionError:" + this.sessionError + " url:" + url + " pageUrl:" + pageUrl);
                return error;
            }

            public synchronized boolean endSession(String url) {
                // Needs both an open session and a matching URL, so a finish for a redirect source
                // or another frame is ignored until the page's own URL finishes.
                boolean res = this.inSession && TextUtils.equals(url, this.pageUrl);
                Logger.d(TAG, "endSession. endSession:" + res + " inSession:" + this.inSession + " url:" + url + " pageUrl:" + this.pageUrl);
                if (res) this.inSession = false;
                return res;
            }
        }
    }
}
