package dramerix.a.activity.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.yoctsxi.axkc.R;

import com.obrinex.fraud.InitApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import dramerix.activity.WebViewActivity;

/** 关于我们 › 隐私政策 / 用户协议 open the app's privacy and agreement pages, which stay open. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityLinksTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static WebView webViewIn(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webViewIn(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void assertOpens(AboutActivity about, int item, String url) {
        about.findViewById(item).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<WebViewActivity> page = Robolectric.buildActivity(WebViewActivity.class, started).setup();
        assertFalse(page.get().isFinishing());
        assertEquals(url, shadowOf(webViewIn(page.get().getWindow().getDecorView())).getLastLoadedUrl());
        page.pause().stop().destroy();
    }

    @Test
    public void thePrivacyAndAgreementItemsOpenTheirPages() {
        ActivityController<AboutActivity> about =
                Robolectric.buildActivity(AboutActivity.class, new Intent(app, AboutActivity.class)).setup();
        assertOpens(about.get(), R.id.privacy_policy, InitApp.USER_PRIVACY_URL);
        assertOpens(about.get(), R.id.user_agreement, InitApp.USER_AGREEMENT_URL);
        about.pause().stop().destroy();
    }
}
