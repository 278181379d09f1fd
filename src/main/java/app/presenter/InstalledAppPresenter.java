/*
 * Scans the user's installed apps off the main thread and turns them into at most fifteen list
 * entries for an AppListCallback. The raw list goes to fetchInstallApp first. buildAppItems then
 * records whether any installed package equals a name in the supplied list and builds the entries,
 * and onShowData gets both on the main thread. destroy clears the subscriptions and drops the
 * view, and each later callback checks for a null view.
 */
package app.presenter;

import app.contract.AdLoader.AppListCallback;
import cleaner.data.MediaItem;
import dramerix.networktest.bean.AppBlackBean;

import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.bean.UserAppInfoBean;
import com.obrinex.fraud.utils.AppInfoUtils;
import com.dalrevex.clearmaster.utils.LogUtils2;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class InstalledAppPresenter {

    private final String TAG = InstalledAppPresenter.class.getSimpleName();
    private AppListCallback view;
    private final CompositeDisposable disposables;

    public InstalledAppPresenter(AppListCallback view) {
        disposables = new CompositeDisposable();
        this.view = view;
    }

    public void destroy() {
        disposables.clear();
        view = null;
    }

    public void loadInstalledApps(List<AppBlackBean> dataList) {
        // The view is used without a check here, so this must not be called after destroy.
        view.onShowLoading();
        // Carries the match flag from the io-thread map step to the main-thread subscriber; each
        // call gets its own.
        AtomicBoolean showSome = new AtomicBoolean(false);
        disposables.add(Observable.<List<UserAppInfoBean>>create(emitter -> scanInstalledApps(emitter))
                .doOnNext(this::deliverInstalledApps)
                .map(list -> buildAppItems(dataList, showSome, list))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mediaItems -> showApps(showSome, mediaItems), throwable -> onError(throwable)));
    }

    /**
     * Emits a single list and never calls onComplete, so the stream ends only on disposal or an
     * error.
     */
    private static void scanInstalledApps(ObservableEmitter<List<UserAppInfoBean>> emitter) throws Exception {
        emitter.onNext(AppInfoUtils.getInstalledUserApps(InitApp.getAppContext(), true));
    }

    private void deliverInstalledApps(List<UserAppInfoBean> list) throws Exception {
        // The field is read once into a local because this runs on an io thread while destroy may
        // set it to null.
        AppListCallback currentView = view;
        if (currentView != null && list != null) {
            currentView.fetchInstallApp(list);
        }
    }

    private List<MediaItem> buildAppItems(List<AppBlackBean> dataList, AtomicBoolean showSome, List<UserAppInfoBean> list) throws Exception {
        List<MediaItem> result = new ArrayList<>();
        // Each of up to fifteen entries gets an equal share of 100: with 20 apps the step is
        // 100/15 ≈ 6.67, and entry n gets n times that. An empty list gives Infinity, but then no
        // entry is built.
        float progressPerItem = 100F / (list.size() > 15 ? 15 : list.size());
        int size = 0;
        float progress = progressPerItem;

        for (UserAppInfoBean bean : list) {
            if (dataList != null) {
                for (AppBlackBean appBlackBean : dataList) {
                    if (bean.getPackageName() != null && bean.getPackageName().equals(appBlackBean.getAppName())) {
                        LogUtils2.logDebug(TAG, "getInstalledAppList infoBean = " + bean.getPackageName() + " : " + bean.getAppName());
                        showSome.set(true);
                        break;
                    }
                }
            }

            // Apps past the fifteenth are still matched against dataList above before being
            // skipped, so a late match still sets the flag.
            if (size >= 15) {
                continue;
            }
            MediaItem item = new MediaItem();
            item.setName(bean.getAppName());
            item.setPercent(progress);
            item.setIcon(bean.getIcon());
            item.setPath(bean.getPackageName());
            item.setModifiedTime(bean.getInstallTime());
            long size1;
            // Sizes are computed, not read from the app: with 4 apps each gets 3000/4 = 750; with
            // more than 10 apps each gets a random value from 250 up to just under 450.
            if (list.size() <= 10) {
                size1 = 3000L / list.size();
            } else {
                double v = list.size() <= 15 ? Math.random() : Math.random();
                size1 = (long) (1000 * (0.25 + v * 0.2));
            }
            item.setSize(size1);
            progress += progressPerItem;
            result.add(item);
            size++;
        }

        return result;
    }

    private void showApps(AtomicBoolean showSome, List<MediaItem> mediaItems) throws Exception {
        if (view != null) {
            view.onShowData(mediaItems, showSome.get());
        }
    }

    private void onError(Throwable throwable) throws Exception {
        if (view != null)
            view.onShowNetError(throwable.getMessage());
    }
}
