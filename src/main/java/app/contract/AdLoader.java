package app.contract;

import app.feed.base.AutoDisposeProvider;
import cleaner.data.MediaItem;

import com.obrinex.fraud.bean.UserAppInfoBean;

import java.util.List;

/**
 * Contract of InstalledAppPresenter, which lists the installed user apps for the app scan pages.
 */
public interface AdLoader {

    /** Its screens bind their streams through bindAutoDispose (AppCheckInner, PowerInner, FlowMonitoringInner). */
    interface AppListCallback extends AutoDisposeProvider {

        void onShowLoading();

        void onShowNoData();

        void onShowNetError(String msg);

        /** At most 15 display items; showSome tells whether any listed app matched the black list. */
        void onShowData(List<MediaItem> list, boolean showSome);

        /** The raw installed list, delivered before the display items. */
        void fetchInstallApp(List<UserAppInfoBean> list);
    }
}
