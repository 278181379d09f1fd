/*
 * Combines a WeakWebView, a progress bar, a title view and an error layer into a single
 * RelativeLayout, all inflated from one layout. initView installs an inner listener on the web
 * view. That listener first updates the progress bar and the error layer, then passes each event
 * on to the outer listener given to setWebViewListener. The outer listener is read at every
 * callback, so it can be set before or after construction. A load error blanks the page, shows the
 * error layer and keeps the error's description for the reload button, which loads it and hides
 * the layer again.
 */
package com.obrinex.fraud.widget;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

/**
 * WeakWebView 和 error page 的 wrapper，用户可直接使用 CustomWeakWebView
 * */
public class CustomWeakWebView extends RelativeLayout {
    /**
     * Null after destroyWebView or when the inflated layout has no view with this id; every method
     * that reaches the web view checks for that.
     */
    private WeakWebView webView = null;
    private View errorLayout = null;
    /**
     * Value the reload button loads. It is set from the description on each error and cleared
     * after a successful reload click.
     */
    private String pendingUrl = null;
    ProgressBar progressBar = null;
    TextView titleView = null;
    /**
     * Outer listener, which may be null. Then the override hooks answer false and the other events
     * only update this view's own widgets.
     */
    WeakWebView.WebViewListener listener;

    public void setOverrideUrlLoading(boolean value) {
        if(webView != null) {
            webView.setOverrideUrlLoading(value);
        }
    }

    public CustomWeakWebView(Context context) {
        super(context);
        initView(context);
    }

    public CustomWeakWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomWeakWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as the root attaches the layout's views directly under this layout,
        // so the lookups below on root find them.
        View root = inflater.inflate(R.layout.custom_webview, this);
        progressBar = root.findViewById(R.id.progress_bar);
        webView = root.findViewById(R.id.web_view);
        titleView = root.findViewById(R.id.tv_h5_title);
        if(webView != null) {
            // The inner listener is built with the application context, not the view's own
            // context.
            webView.setListener(new WeakWebView.WebViewListener(getContext().getApplicationContext()) {
                @Override
                public boolean onShouldOverrideRequest(WebView view, WebResourceRequest request) {
                    // The inner listener's own handling runs first, but its result is dropped. The
                    // outer listener's answer is returned, or false when there is none.
                    super.onShouldOverrideRequest(view, request);
                    if (listener != null) return listener.onShouldOverrideRequest(view, request);
                    return false;
                }

                @Override
                public boolean onShouldOverrideUrl(WebView view, String url) {
                    super.onShouldOverrideUrl(view, url);
                    if (listener != null) return listener.onShouldOverrideUrl(view, url);
                    return false;
                }

                @Override
                public void onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                    // With no outer listener, nothing in this class answers the chooser request or
                    // its callback.
                    if(listener != null) listener.onShowFileChooser(mWebView,filePathCallback,fileChooserParams);
                }

                @Override
                public void onConsoleMessage(ConsoleMessage consoleMessage) {
                    if(listener != null) listener.onConsoleMessage(consoleMessage);
                }

                @Override
                public void onScroll(int x, int y, int oldX, int oldY) {
                    if(listener != null) listener.onScroll(x,y,oldX,oldY);
                }

                @Override
                public void onProgress(int progress) {
                    if(listener != null) listener.onProgress(progress);
                    if (progressBar != null) {
                        // A value of 100 or more hides the progress bar. The end of the load is
                        // reported to the outer listener only by the onFinish callback.
                        if (progress < 100) {
                            progressBar.setProgress(progress);
                        } else {
                            progressBar.setVisibility(GONE);
                        }
                    }
                }

                @Override
                public void onStart() {
                    if(listener != null) listener.onStart();
                    if (progressBar != null) {
                        progressBar.setVisibility(VISIBLE);
                    }
                }

                @Override
                public void onError(int errorCode, String description) {
                    // The description string is the value onReloadClicked later passes to loadUrl.
                    pendingUrl = description;
                    // The error layer is shown before the outer listener hears of the error, so a
                    // listener that calls canGoBack at that point already gets false.
                    showErrorLayer();
                    if(listener != null) listener.onError(errorCode, description);
                    if (progressBar != null) progressBar.setVisibility(GONE);
                }

                @Override
                public void onTitleReceived(String title) {
                    if(listener != null) listener.onTitleReceived(title);
                }

                @Override
                public void onFinish(boolean success) {
                    if(listener != null) listener.onFinish(success);
                    if(progressBar != null) progressBar.setVisibility(GONE);
                }
            });
        }
        errorLayout = root.findViewById(R.id.ll_error_layout);
        if (errorLayout != null) {
            // The reload button is looked up inside the error layout, so it is wired only when the
            // layout nests it there.
            Button reloadBtn = errorLayout.findViewById(R.id.btn_reload);
            if (reloadBtn != null)
                reloadBtn.setOnClickListener(v -> onReloadClicked(v));
        }
    }

    private void onReloadClicked(View v) {
        // A null or empty pending value makes the click do nothing and leaves the error layer
        // showing.
        if (webView != null && !TextUtils.isEmpty(pendingUrl)) {
            webView.loadUrl(pendingUrl);
            // Cleared so that a second click before the next error does nothing.
            pendingUrl = null;
            hideErrorLayer();
        }
    }

    public void destroyWebView() {
        if(webView != null) {
            // Teardown order: load an empty page, clear history and form data, detach the view
            // from its parent, then destroy it.
            webView.loadDataWithBaseURL(null,"","text/html","utf-8",null);
            webView.clearHistory();
            webView.clearFormData();
            webView.removeAllViews();
            if(webView.getParent() instanceof ViewGroup) {
                ((ViewGroup)webView.getParent()).removeView(webView);
            }
            webView.destroy();
            // With the field null, every later call through this wrapper becomes a no-op instead
            // of touching a destroyed view.
            webView = null;
        }
    }

    public void evaluateJs(String urlspec) {
        // Forwards the string unchanged to loadUrlWithListener; without a web view nothing
        // happens.
        if (webView != null) webView.loadUrlWithListener(urlspec);
    }

    public void loadUrl(String url) {
        if (webView != null) webView.loadUrl(url);
    }

    private void showErrorLayer() {
        if (webView != null) {
            // Empty HTML replaces the failed page that sits under the error layer.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        }
        if (errorLayout != null) errorLayout.setVisibility(View.VISIBLE);
    }

    private void hideErrorLayer() {
        if (errorLayout != null) errorLayout.setVisibility(View.GONE);
    }

    public void setWebViewListener(WeakWebView.WebViewListener listener){
        this.listener = listener;
    }

    public boolean canGoBack() {
        // While the error layer is visible this reports false whatever the web history holds.
        if (errorLayout != null && errorLayout.getVisibility() == View.VISIBLE) return false;
        if (webView != null) return webView.canGoBack();
        return false;
    }

    public void goBack() {
        // Unlike canGoBack, this does not look at the error layer.
        if (webView != null)
            webView.goBack();
    }

    public void setTitleVisibility(int visibility) {
        if (titleView != null) {
            titleView.setVisibility(visibility);
        }
    }

    public void setTitle(String titleText) {
        if (titleView != null) {
            titleView.setText(titleText);
        }
    }

    public void resume() {
        if(webView != null) {
            // resume and pause forward the WebView lifecycle calls, so a host calls them from its
            // own lifecycle.
            webView.onResume();
        }
    }

    public void pause() {
        if(webView != null) {
            webView.onPause();
        }
    }

    public void setDownloadListener(DownloadListener listener) {
        if(webView != null) {
            // Set on the inner web view directly, so it no longer applies once destroyWebView has
            // run.
            webView.setDownloadListener(listener);
        }
    }

    public void reload() {
        if(webView != null) {
            // Unlike the reload button, this neither uses the pending value nor hides the error
            // layer.
            webView.reload();
        }
    }
}
