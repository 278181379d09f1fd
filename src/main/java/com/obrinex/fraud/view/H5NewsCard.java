/*
 * Hosts a web view card that loads the H5 link from a BaseChargeBean. Once the user has touched
 * the card, any navigation to a different URL is opened on a separate screen instead of loading in
 * place. setConfig must run after bindView has found the web view. It installs a listener that
 * applies this rule and forwards scroll changes to an optional OnWebViewScrollListener, then
 * starts loading. The touched flag, set by onInterceptTouchEvent, separates redirects made by the
 * page before any interaction from the user's clicks, and detaching the view destroys the web
 * view.
 */
package com.obrinex.fraud.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.yoctsxi.axkc.R;

import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.bean.BaseChargeBean;
import com.obrinex.fraud.LogHelper.Logger;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.utils.KeyguardUtils;
import com.obrinex.fraud.utils.OpenParams;
import com.obrinex.fraud.utils.OpenUtils;
import com.obrinex.fraud.view.base.BaseFrameLayout;
import com.obrinex.fraud.widget.CustomWeakWebViewX5;
import com.obrinex.fraud.widget.WeakWebViewX5;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;

public class H5NewsCard extends BaseFrameLayout {

    /**
     * Found by bindView in the inflated layout and null before that, so setConfig depends on the
     * layout having been bound first.
     */
    CustomWeakWebViewX5 webView;

    private final Context context;

    private BaseChargeBean bean;

    private OnWebViewScrollListener scrollListener;

    /**
     * Read only in setConfig, so setType has to be called before setConfig for a value of 4 to
     * report the show event.
     */
    private int type;

    /**
     * Set to true by the first touch that reaches this card and never reset, so every later
     * off-page navigation is redirected.
     */
    private boolean touched = false;

    public H5NewsCard(Context context) {
        this(context, null);
    }

    public H5NewsCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public H5NewsCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_webview;
    }

    @Override
    protected void bindView(View view) {
        webView = view.findViewById(R.id.custom_web_view);
    }

    /**
     * The link and unlock flag are read once and captured by the listener, so later changes to the
     * bean don't reach it; bean must be non-null.
     */
    public void setConfig(BaseChargeBean bean) {
        this.bean = bean;
        String h5Link = bean.getH5NewsLink();
        final boolean detailUnlock = this.bean.isDetailUnlock();

        webView.setWebViewListener(new WeakWebViewX5.WebViewListener(context) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // 用户触摸后, 如果URL不是H5新闻页, 则另行打开
                if (H5NewsCard.this.touched && url != null && !TextUtils.equals(h5Link, url)) {
                    Logger.log("H5NewsCard", "shouldOverrideUrlLoading  url = " + url + ", h5Link = " + h5Link);
                    openDetail(url);
                    return true;
                }
                return super.shouldOverrideUrlLoading(webView, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
                // 用户触摸后, 如果URL不是H5新闻页, 则另行打开
                if (H5NewsCard.this.touched && request.getUrl() != null && !TextUtils.equals(h5Link, request.getUrl().toString())) {
                    Logger.log("H5NewsCard", "shouldOverrideUrlLoading  url = " + request.getUrl().toString() + ", h5Link = " + h5Link);

                    openDetail(request.getUrl().toString());
                    return true;
                }
                return super.shouldOverrideUrlLoading(webView, request);
            }

            private void openDetail(String url) {
                Logger.log("H5NewsCard", "shouldOverrideUrlLoading  url = " + url + ", h5Link = " + h5Link);

                EventReporter.report("report_lock_screen_h5_news_click");
                // The detail page is opened in a new task from the application context, and it is
                // shown over the lock screen only when detailUnlock is false.
                OpenUtils.openWithParams(new OpenParams(InitApp.getAppContext())
                        .url(url)
                        .overLockScreen(!detailUnlock)
                        .newTask(true)
                        .reportLoadResult(true)
                        .loadSuccessEvent("report_lock_screen_h5_news_detail_load_success")
                        .eventTag("web_view_event_tag_lock_screen"));
                // When detailUnlock is true and the card sits in an Activity, dismissal of the
                // keyguard is requested and that Activity is finished, so the detail page is
                // reached by unlocking rather than over the lock screen.
                if (detailUnlock && H5NewsCard.this.context instanceof Activity) {
                    KeyguardUtils.dismissKeyguard((Activity) H5NewsCard.this.context);
                    ((Activity) H5NewsCard.this.context).finish();
                }
            }

            @Override
            public void onScrollChanged(int x, int y, int oldX, int oldY) {
                if (H5NewsCard.this.scrollListener != null) {
                    H5NewsCard.this.scrollListener.onScrollChanged(x, y, oldX, oldY);
                }
            }

            // The remaining callbacks are empty, so page progress, errors, titles and console
            // output have no effect on the card.
            @Override
            public void onPageFinished() {

            }

            @Override
            public void onProgressChanged(int progress) {

            }

            @Override
            public void onReceivedError(int errorCode, String message) {

            }

            @Override
            public void onConsoleMessage(ConsoleMessage consoleMessage) {

            }

            @Override
            public void onReceivedTitle(String title) {

            }

            @Override
            public void onLoadingStateChanged(boolean show) {

            }
        });

        // Loading starts only after the listener is installed, so the first navigation already
        // passes through the touch rule above.
        webView.loadUrl(h5Link);
        webView.startLoading();

        if (4 == type) {
            EventReporter.report("mz_report_information_page_h5_show", new HashMap<String, String>() {});
        }
    }

    public void setOnWebViewScrollListener(OnWebViewScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (webView != null) webView.destroyWebView();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The parent's result is returned unchanged, so touches still reach the web view; the card
        // only records that an interaction happened.
        touched = true;
        return super.onInterceptTouchEvent(ev);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public interface OnWebViewScrollListener {
        void onScrollChanged(int x, int y, int oldX, int oldY);
    }
}
