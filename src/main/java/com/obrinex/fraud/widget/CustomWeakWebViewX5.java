/*
 * Same wrapper as the plain WebView version, but built on WeakWebViewX5 and the Tencent X5 SDK's
 * WebView, request, console and download types. It inflates its own layout with a progress bar,
 * title, web view and error layer. An inner listener updates those widgets and passes each event
 * to the outer listener given to setWebViewListener, which may be set at any time. An error blanks
 * the page, shows the error layer and stores the description, which the reload button loads. There
 * is no file chooser hook here, so chooser events are not forwarded.
 */
package com.obrinex.fraud.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebView;

/**
 * WeakWebView 和 error page 的 wrapper，用户可直接使用 CustomWeakWebViewX5
 * */
public class CustomWeakWebViewX5 extends RelativeLayout {
    /**
     * Null after destroyWebView or if the layout lacks this id; each method that uses it checks
     * for that.
     */
    private WeakWebViewX5 webView = null;
    private View errorLayout = null;
    /**
     * Description from the latest error, loaded by the reload button and then cleared.
     */
    private String pendingUrl = null;
    ProgressBar progressBar = null;
    TextView titleView = null;
    /**
     * May stay null; the override hooks then return false and the other events only drive this
     * view's widgets.
     */
    WeakWebViewX5.WebViewListener listener;

    public void setOverrideUrlLoading(boolean value) {
        if(webView != null) {
            webView.setOverrideUrlLoading(value);
        }
    }

    public CustomWeakWebViewX5(Context context) {
        super(context);
        initView(context);
    }

    public CustomWeakWebViewX5(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomWeakWebViewX5(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Uses the X5 layout. It has to supply the ids looked up below, or the matching fields
        // stay null.
        View root = inflater.inflate(R.layout.custom_webview_x5, this);
        progressBar = root.findViewById(R.id.progress_bar);
        webView = root.findViewById(R.id.web_view);
        titleView = root.findViewById(R.id.tv_h5_title);

        if(webView != null) {
            // The inner listener gets the application context. The outer listener is read on each
            // event, so replacing it takes effect at the next event.
            webView.setListener(new WeakWebViewX5.WebViewListener(getContext().getApplicationContext()) {
                @Override
                public boolean onShouldOverrideRequest(WebView view, WebResourceRequest request) {
                    // The inner listener's own result is ignored; the outer listener's answer, or
                    // false, is what the web view gets.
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
                public void onConsoleMessage(ConsoleMessage consoleMessage) {
                    if(listener != null) listener.onConsoleMessage(consoleMessage);
                }

                @Override
                public void onScroll(int x, int y,int oldX,int oldY) {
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
                    // This string, the error description, is what onReloadClicked later loads.
                    pendingUrl = description;
                    // The page is blanked and the layer shown before the outer listener is told,
                    // so canGoBack already reports false during that call.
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
            // The button must sit inside the error layout to be found and wired.
            Button reloadBtn = errorLayout.findViewById(R.id.btn_reload);
            if (reloadBtn != null)
                reloadBtn.setOnClickListener(v -> onReloadClicked(v));
        }
    }

    private void onReloadClicked(View v) {
        // Does nothing while the pending value is null or empty, and the layer then stays visible.
        if (webView != null && !TextUtils.isEmpty(pendingUrl)) {
            webView.loadUrl(pendingUrl);
            // Clearing it makes repeated clicks harmless until the next error sets a new value.
            pendingUrl = null;
            hideErrorLayer();
        }
    }

    public void destroyWebView() {
        if(webView != null) {
            // Blank the page and drop history and form data, then detach the view from its parent
            // before destroy; the field is then nulled.
            webView.loadDataWithBaseURL(null,"","text/html","utf-8",null);
            webView.clearHistory();
            webView.clearFormData();
            webView.removeAllViews();
            if(webView.getParent() instanceof ViewGroup) {
                ((ViewGroup)webView.getParent()).removeView(webView);
            }
            webView.destroy();
            webView = null;
        }
    }

    public void evaluateJs(String urlspec) {
        // The string goes unchanged to loadUrlWithListener.
        if (webView != null) webView.loadUrlWithListener(urlspec);
    }

    public void loadUrl(String url) {
        if (webView != null) webView.loadUrl(url);
    }

    private void showErrorLayer() {
        if (webView != null) {
            // Blank HTML so the failed content is not left under the error layer.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        }
        if (errorLayout != null) errorLayout.setVisibility(View.VISIBLE);
    }

    private void hideErrorLayer() {
        if (errorLayout != null) errorLayout.setVisibility(View.GONE);
    }

    public void setWebViewListener(WeakWebViewX5.WebViewListener listener){
        this.listener = listener;
    }

    public boolean canGoBack() {
        // The error layer being visible wins over the web history, so the answer is false.
        if (errorLayout != null && errorLayout.getVisibility() == View.VISIBLE) return false;
        if (webView != null) return webView.canGoBack();
        return false;
    }

    public void goBack() {
        // Does not check the error layer, unlike canGoBack.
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
            // Attached to the current web view only; gone after destroyWebView.
            webView.setDownloadListener(listener);
        }
    }

    public void reload() {
        if(webView != null) {
            // Leaves the error layer and the pending value as they are.
            webView.reload();
        }
    }

}
