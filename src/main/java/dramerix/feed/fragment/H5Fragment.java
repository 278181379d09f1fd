/*
 * Shows a page in a CustomWeakWebView, with a title bar taken from values set before the view is
 * built. setUrl and setTitle only store fields. initView applies the title once, and the stored
 * url is passed on the first lazy load, which happens when the fragment first becomes visible.
 * Resume, pause and destroy are forwarded to the web view whenever it was found in the layout.
 */
package dramerix.feed.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.yoctsxi.axkc.R;

import com.obrinex.fraud.widget.CustomWeakWebView;

public class H5Fragment extends BaseFragment {

    CustomWeakWebView webView = null;

    private String url = null;
    private String title = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The title is read only here, so setTitle must be called before the view is created; an empty
     * title hides the title bar.
     */
    @Override
    protected void initView(View view) {
        webView = view.findViewById(R.id.custom_web_view);
        if (webView != null) {
            webView.setOverrideUrlLoading(false);
            if (!TextUtils.isEmpty(title)) {
                webView.setTitle(title);
                webView.setTitleVisibility(View.VISIBLE);
            } else {
                webView.setTitleVisibility(View.GONE);
            }
        }
    }

    /**
     * Only the first visible pass sends the url; later visibility changes leave the page as it is.
     */
    @Override
    protected void lazyLoad(boolean isFirst) {
        if (isFirst && !TextUtils.isEmpty(url)) {
            loadUrl(url);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != webView) {
            webView.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != webView) {
            webView.pause();
        }
    }

    /**
     * Runs after the base class has released its root view; it is skipped when the layout had no
     * custom_web_view.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != webView) {
            webView.destroyWebView();
        }
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Ignored until initView has found the web view, and ignored for a null or empty url.
     */
    public void loadUrl(String url) {
        if (webView != null && !TextUtils.isEmpty(url)) {
            webView.evaluateJs(url);
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_h5;
    }

}
