package android.yoctsxi.axkc.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import com.obrinex.fraud.InitApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import android.yoctsxi.axkc.start.AppDriver;
import dramerix.a.activity.detail.AboutActivity;
import dramerix.activity.WebViewActivity;
import dramerix.activity.WebViewActivity2;

import testing.Closer;

/** 关于我们 › 隐私政策 / 用户协议 and the splash's privacy notice open the app's privacy and agreement pages, which stay open. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyLinksTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Rule
    public final Closer closer = new Closer();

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

    private static TextView textWith(View view, String part) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(part)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = textWith(((ViewGroup) view).getChildAt(i), part);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void assertOpens(AboutActivity about, int item, String url) {
        about.findViewById(item).performClick();
        assertStartedPageShows(WebViewActivity.class, url);
    }

    private <T extends WebViewActivity> void assertStartedPageShows(Class<T> type, String url) {
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        ActivityController<T> page = closer.add(Robolectric.buildActivity(type, started).setup());
        assertFalse(page.get().isFinishing());
        assertEquals(url, shadowOf(webViewIn(page.get().getWindow().getDecorView())).getLastLoadedUrl());
    }

    @Test
    public void thePrivacyAndAgreementItemsOpenTheirPages() {
        ActivityController<AboutActivity> about =
                closer.add(Robolectric.buildActivity(AboutActivity.class, new Intent(app, AboutActivity.class)).setup());
        assertOpens(about.get(), R.id.privacy_policy, InitApp.USER_PRIVACY_URL);
        assertOpens(about.get(), R.id.user_agreement, InitApp.USER_AGREEMENT_URL);
    }

    @Test
    public void theSplashNoticeLinksOpenTheirPages() {
        AppDriver driver = closer.add(new AppDriver());
        driver.launch();
        Dialog notice = driver.shownDialog();
        TextView text = textWith(notice.getWindow().getDecorView(), "《用户协议》");
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        links[0].onClick(text);
        assertStartedPageShows(WebViewActivity2.class, InitApp.USER_AGREEMENT_URL);
        links[1].onClick(text);
        assertStartedPageShows(WebViewActivity2.class, InitApp.USER_PRIVACY_URL);
        notice.dismiss();
    }
}
