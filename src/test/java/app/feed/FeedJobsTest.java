package app.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import app.feed.addialog.InnerAdDialog;
import app.feed.contract.FeedTabView;
import app.feed.list.LocalFeedPresenter;

import com.obrinex.fraud.feed.bean.FeedTabBean;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.ScopeProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The news feed: its bundled tabs and the ad dialog shown from the app context. */
@RunWith(RobolectricTestRunner.class)
public class FeedJobsTest {

    @Test
    public void bundledTabsLoadInTheirOrder() throws Exception {
        AtomicReference<List<FeedTabBean>> tabs = new AtomicReference<>();
        LocalFeedPresenter presenter = new LocalFeedPresenter(RuntimeEnvironment.getApplication(), new FeedTabView.TabListView() {
            @Override
            public <X> AutoDisposeConverter<X> bindAutoDispose() {
                return AutoDispose.autoDisposable(ScopeProvider.UNBOUND);
            }

            @Override
            public void showTabs(List<FeedTabBean> tabList) {
                tabs.set(tabList);
            }
        });
        presenter.reload(0);
        for (int i = 0; i < 300 && tabs.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(3, tabs.get().size());
        assertEquals("推荐", tabs.get().get(0).getTabName());
        assertEquals(1022, tabs.get().get(0).getLabelType()[0]);
        assertEquals(1, tabs.get().get(1).getSourceType());
    }

    @Test
    public void adDialogWithoutACachedAdClosesItself() {
        Application app = RuntimeEnvironment.getApplication();
        InnerAdDialog.show(app, 1, 9999);
        Intent started = shadowOf(app).getNextStartedActivity();
        InnerAdDialog dialog = Robolectric.buildActivity(InnerAdDialog.class, started).setup().get();
        assertTrue(dialog.isFinishing());
    }
}
