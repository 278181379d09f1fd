package dramerix.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViewsService;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import com.obrinex.fraud.bean.WidgetFeedBean;
import com.obrinex.fraud.feed.bean.CardFeedBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import testing.Closer;

/**
 * The news widget's flipper: each page shows its two stories, lights its own dot, and a story
 * opens its link.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsWidgetViewsFactoryTest {

    @Rule
    public final Closer closer = new Closer();

    private static CardFeedBean story(String title, String url) {
        CardFeedBean card = new CardFeedBean();
        card.setTitle(title);
        card.setClickUrl(url);
        return card;
    }

    @Test
    public void aPageShowsItsTwoStoriesAndOpensThem() {
        Application app = RuntimeEnvironment.getApplication();
        WidgetUpdater.widgetFeedBeanList = Arrays.asList(
                new WidgetFeedBean(story("第一条", "https://news.example/1"), story("第二条", "https://news.example/2")),
                new WidgetFeedBean(story("第三条", "https://news.example/3"), story("第四条", "https://news.example/4")));
        RemoteViewsService.RemoteViewsFactory factory =
                closer.add(Robolectric.buildService(NewsRemoteService.class).create()).get().onGetViewFactory(new Intent());

        factory.onDataSetChanged();

        assertEquals(2, factory.getCount());
        View page = factory.getViewAt(1).apply(app, new FrameLayout(app));
        assertEquals("第三条", ((TextView) page.findViewById(R.id.tv_item_title1)).getText().toString());
        assertEquals("第四条", ((TextView) page.findViewById(R.id.tv_item_title2)).getText().toString());
        // No picture was fetched, so the covers stay hidden.
        assertEquals(View.GONE, page.findViewById(R.id.iv_widget_cover1).getVisibility());
        assertEquals(0xFF7C7C7C, dot(page, R.id.iv_indicator_2));
        assertEquals(0xFFD9D9D9, dot(page, R.id.iv_indicator_1));
        page.findViewById(R.id.ll_item2).performClick();
        assertEquals("https://news.example/4", shadowOf(app).getNextStartedActivity().getDataString());
    }

    private static int dot(View page, int id) {
        return ((GradientDrawable) ((ImageView) page.findViewById(id)).getDrawable()).getColor().getDefaultColor();
    }
}
