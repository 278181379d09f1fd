package com.obrinex.fraud.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.webkit.ConsoleMessage;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.yoctsxi.axkc.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testing.Closer;

/** The web page wrapper (MediaWebViewActivity, WebViewActivity) as the web view drives it. */
@RunWith(RobolectricTestRunner.class)
public class CustomWeakWebViewTest {

    @Rule
    public final Closer closer = new Closer();

    /** A page that cannot be reached reports its error and is never reported as loaded. */
    @Test
    public void aPageThatFailsIsNotReportedAsLoaded() {
        Activity activity = closer.add(Robolectric.buildActivity(Activity.class).setup()).get();
        CustomWeakWebView page = new CustomWeakWebView(activity);
        List<String> events = new ArrayList<>();
        page.setWebViewListener(new WeakWebView.WebViewListener(activity) {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(int percent) {
            }

            @Override
            public void onScroll(int l, int t, int oldl, int oldt) {
            }

            @Override
            public void onError(int errorCode, String url) {
                events.add("error");
            }

            @Override
            public void onConsoleMessage(ConsoleMessage consoleMessage) {
            }

            @Override
            public void onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            }

            @Override
            public void onTitleReceived(String title) {
            }

            @Override
            public void onFinish(boolean isSuccess) {
                events.add("finish " + isSuccess);
            }
        });
        WebView web = page.findViewById(R.id.web_view);
        String url = "https://media.example/pic/index.html";
        page.loadUrl(url);
        WebViewClient client = shadowOf(web).getWebViewClient();
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();

        client.onPageStarted(web, url, null);
        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", url);
        chrome.onProgressChanged(web, 100);
        client.onPageFinished(web, url);

        assertEquals("[error]", events.toString());
    }
}
