/*
 * Hosts a CustomWeakWebViewX5 page inside a fragment. The setters store the url, title, status-bar
 * padding flag and source. initView reads the title, padding and source only once, so those
 * setters must be called before the view is created. The url is loaded each time the fragment
 * becomes visible. Resume, pause and destroy are forwarded to the web view. Subclasses get the url
 * field and bindDownloadListener to handle downloads the page starts.
 */
package dramerix.feed.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.yoctsxi.axkc.R;

import com.blankj.utilcode.util.BarUtils;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.widget.CustomWeakWebViewX5;
import com.tencent.smtt.sdk.DownloadListener;

import java.util.HashMap;

public class WebFragment extends BaseFragment {

    CustomWeakWebViewX5 webView = null;
    protected String url = null;
    private String title = null;
    private boolean statusBarPadding = true; // 是否为顶部状态栏留出边距
    private String sourceFrom;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    @Override
    protected int getLayoutId() {
        return R.layout.feed_fragment_h5;
    }
    @Override
    protected void initView(View rootView) {
        webView = rootView.findViewById(R.id.custom_web_view);
        // 沉浸式透明状态栏处理
        if (statusBarPadding) {
            int statusBarHeight = BarUtils.getStatusBarHeight();
            // Padding is added only when the status bar is taller than the min_status_bar_height
            // dimension; otherwise the view keeps its layout padding.
            if (webView != null && statusBarHeight > getResources().getDimensionPixelSize(R.dimen.min_status_bar_height)) {
                webView.setPadding(0, statusBarHeight, 0, 0);
            }
        } else if (webView != null) {
            webView.setPadding(0, 0, 0, 0);
        }

        if (webView != null) {
            // 是否允许接口内部跳转，true 支持，false 不支持
            webView.setOverrideUrlLoading(false);
            if (!TextUtils.isEmpty(title)) {
                webView.setTitle(title);
                webView.setTitleVisibility(View.VISIBLE);
            } else {
                webView.setTitleVisibility(View.GONE);
            }
        }
        // Only pages opened from the "lock_screen" source report the show event, with an empty
        // parameter map.
        if ("lock_screen".equals(sourceFrom)) {
            EventReporter.report("mz_report_information_page_h5_show", new HashMap<String, String>(){{
            }});
        }
    }

    /**
     * 绑定下载监听
     */
    protected void bindDownloadListener(DownloadListener downloadListener) {
        // Does nothing before initView has found the web view, so subclasses call it after
        // super.initView.
        if (webView != null) {
            webView.setDownloadListener(downloadListener);
        }
    }

    @Override
    protected void lazyLoad(boolean visible) {
        // Runs on every change to visible, so a non-empty url is loaded again each time.
        if (visible) {
            if (!TextUtils.isEmpty(url)) {
                loadUrl(url);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.destroyWebView();
        }
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void loadUrl(String url) {
        // Ignored before the view exists or when the url is null or empty.
        if (webView != null && !TextUtils.isEmpty(url)) {
            webView.evaluateJs(url);
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setStatusBarPadding(boolean padding) {
        statusBarPadding = padding;
    }
    public void setSourceFrom(String sourceFrom) {
        this.sourceFrom = sourceFrom;
    }
}
