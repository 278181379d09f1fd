// Stand-in for com.dollkey.hdownload.activity.AdWebViewActivity (a private download library, not
// published): shows an ad's landing page in a WebView.
package com.dollkey.hdownload.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class AdWebViewActivity extends Activity {
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_LANDSCAPE = "landscape";

    public static void newInstance(Context context, String url, boolean landscape) {
        Intent intent = new Intent(context, AdWebViewActivity.class)
                .putExtra(EXTRA_URL, url)
                .putExtra(EXTRA_LANDSCAPE, landscape);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String url = getIntent().getStringExtra(EXTRA_URL);
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
