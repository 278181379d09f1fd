package dramerix.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterViewFlipper;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import com.android.internal.widget.IRemoteViewsFactory;

import com.obrinex.fraud.bean.WidgetFeedBean;
import com.obrinex.fraud.feed.bean.CardFeedBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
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
    public void aPageShowsItsTwoStoriesAndOpensThem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WidgetUpdater.widgetFeedBeanList = Arrays.asList(
                new WidgetFeedBean(story("第一条", "https://news.example/1"), story("第二条", "https://news.example/2")),
                new WidgetFeedBean(story("第三条", "https://news.example/3"), story("第四条", "https://news.example/4")));
        // The home screen reads the pages through the service's binder, as items of the widget's flipper.
        IRemoteViewsFactory factory = IRemoteViewsFactory.Stub.asInterface(
                closer.add(Robolectric.buildService(NewsRemoteService.class).create()).get().onBind(new Intent()));

        factory.onDataSetChanged();

        assertEquals(2, factory.getCount());
        // The widget as the app sends it, with the page shown in its flipper.
        RemoteViews widget = new RemoteViews(app.getPackageName(), R.layout.widget_information_layout);
        Method bind = WidgetUpdater.class.getDeclaredMethod("bindWidgetClicks", Context.class, RemoteViews.class);
        bind.setAccessible(true);
        bind.invoke(WidgetUpdater.INSTANCE, app, widget);
        AdapterViewFlipper flipper = widget.apply(app, new FrameLayout(app)).findViewById(R.id.hot_selection_news_view_flipper);
        View page = factory.getViewAt(1).apply(app, flipper);
        flipper.setAdapter(new BaseAdapter() {
            public int getCount() { return 1; }
            public Object getItem(int position) { return page; }
            public long getItemId(int position) { return position; }
            public View getView(int position, View convertView, ViewGroup parent) { return page; }
        });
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
