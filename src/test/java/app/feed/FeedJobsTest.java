package app.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import app.feed.addialog.InnerAdDialog;
import app.fragment.InfoFlowFragment;
import appserver.AppServer;

import com.obrinex.fraud.InitApp;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import dramerix.activity.WebViewActivity;
import dramerix.feed.fragment.FeedInfoFlowFragment;
import dramerix.feed.fragment.InfoFlowFragment2;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import testing.Closer;

/** The news feed: the feed tab with its bundled tabs and their pages, the web page, and the ad dialog shown from the app context. */
@RunWith(RobolectricTestRunner.class)
public class FeedJobsTest {

    @Rule
    public final Closer closer = new Closer();

    @Test
    public void feedTabShowsTheBundledTabsAndTheirPages() throws Exception {
        FragmentActivity activity = closer.add(Robolectric.buildActivity(FragmentActivity.class).setup()).get();
        InfoFlowFragment feed = new InfoFlowFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
        feed.setUserVisibleHint(true);
        List<Fragment> pages = feed.getChildFragmentManager().getFragments();
        for (int i = 0; i < 300 && pages.size() < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            pages = feed.getChildFragmentManager().getFragments();
        }
        assertEquals(3, pages.size());
        assertTrue(pages.get(0) instanceof InfoFlowFragment2);
        assertTrue(pages.get(1) instanceof FeedInfoFlowFragment);
        assertTrue(pages.get(0).getView().findViewById(R.id.refresh_layout) instanceof SmartRefreshLayout);
        // the recommended channel has no content here: its page offers the retry
        assertTrue(pages.get(0).getView().findViewById(R.id.empty_view).isShown());
        List<String> titles = new ArrayList<>();
        collectTexts(feed.getView(), titles);
        assertTrue(titles.toString(), titles.containsAll(Arrays.asList("推荐", "热点", "娱乐")));
    }

    /** The 热点 tab shows the news the app's server (stubs/appserver/newsList.json) serves. */
    @Test
    public void hotTabShowsTheServedNews() throws Exception {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        try (AppServer server = new AppServer(AppServer.DATA)) {
            InfoFlowFragment feed = new InfoFlowFragment();
            controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
            feed.setUserVisibleHint(true);
            List<String> texts = new ArrayList<>();
            for (int i = 0; i < 500 && !texts.contains("手机越用越卡？定期清理缓存能让它快起来"); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
                texts.clear();
                collectTexts(feed.getView(), texts);
                ViewPager pager = feed.getView().findViewById(R.id.vp_content);
                if (pager.getAdapter() != null && pager.getAdapter().getCount() > 1 && pager.getCurrentItem() != 1) {
                    pager.setCurrentItem(1); // 热点
                }
            }
            assertTrue(texts.toString(), texts.contains("手机越用越卡？定期清理缓存能让它快起来"));
        } finally {
            controller.pause().stop().destroy();
        }
    }

    private static void collectTexts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void webPageOpensAndLoadsItsLink() {
        Application app = RuntimeEnvironment.getApplication();
        // as the home's privacy item opens it
        WebViewActivity.start(app, InitApp.USER_PRIVACY_URL, true);
        Intent started = shadowOf(app).getNextStartedActivity();
        WebViewActivity page = closer.add(Robolectric.buildActivity(WebViewActivity.class, started).setup()).get();
        WebView web = page.findViewById(R.id.web_view);
        assertEquals(InitApp.USER_PRIVACY_URL, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void adDialogWithoutACachedAdClosesItself() {
        Application app = RuntimeEnvironment.getApplication();
        InnerAdDialog.show(app, 1, 9999);
        Intent started = shadowOf(app).getNextStartedActivity();
        InnerAdDialog dialog = closer.add(Robolectric.buildActivity(InnerAdDialog.class, started).setup()).get();
        assertTrue(dialog.isFinishing());
    }
}
