package app.fragment;

import androidx.fragment.app.Fragment;

import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.IDPWidget;

/**
 * The short-video tab page: the content SDK's draw feed, built through DrawWidgetFactory. An empty
 * page when the SDK builds no feed.
 */
public final class DrawFeedFragmentFactory {

    private DrawFeedFragmentFactory() {
    }

    public static Fragment createFragment() {
        IDPWidget widget = DrawWidgetFactory.getInstance().createWidget(DPWidgetDrawParams.obtain());
        return widget != null ? widget.getFragment() : new Fragment();
    }
}
