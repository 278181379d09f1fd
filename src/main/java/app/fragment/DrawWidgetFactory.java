package app.fragment;

import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.IDPWidget;
import com.bytedance.sdk.dp.IDPWidgetFactory;

/**
 * Lazy singleton. Double-checked locking depends on the volatile field so other threads never see
 * a half-built instance.
 */
final class DrawWidgetFactory {

    private static volatile DrawWidgetFactory instance = null;

    public static DrawWidgetFactory getInstance() {
        if (instance == null) {
            synchronized (DrawWidgetFactory.class) {
                if (instance == null) {
                    instance = new DrawWidgetFactory();
                }
            }
        }
        return instance;
    }

    private DrawWidgetFactory() {
    }

    /**
     * 普通短视频流
     */
    public IDPWidget createWidget(DPWidgetDrawParams drawParams) {
        return getFactory().createDraw(drawParams);
    }


    /**
     * 获取IDPWidgetFactory
     *
     * @return {@link IDPWidgetFactory}
     */
    private IDPWidgetFactory getFactory() {
        // The factory is fetched from DPSdk on every call rather than stored.
        return DPSdk.factory();
    }
}
