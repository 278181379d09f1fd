/*
 * Scans the installed user apps off the main thread, checks each one against a black list and
 * turns up to fifteen of them into timed scan cards for the view. loadInstalledApps builds an
 * RxJava chain: getInstalledAppList emits the app list on an io thread, filterAppList converts it
 * there, and showAppData hands the cards to the view on the main thread. The black-list verdict
 * travels beside the list in an AtomicBoolean, because it is written on the io thread and read on
 * the main thread. The chain is tied to the view's lifecycle through bindAutoDispose.
 */
package app.Presenter;

import android.content.Context;

import dramerix.networktest.bean.AppBlackBean;

import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.LogHelper;
import com.obrinex.fraud.bean.CardAppScanBean;
import com.obrinex.fraud.bean.UserAppInfoBean;
import com.obrinex.fraud.utils.AppInfoUtils;

import app.feed.base.BasePresenter2;
import dramerix.contract.ScanContract;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class AppScanPresenter2 extends BasePresenter2<ScanContract.ScanListener> {

    private final String logTag = AppScanPresenter2.class.getSimpleName();

    public AppScanPresenter2(Context context, ScanContract.ScanListener view) {
        super(context, view);
    }

    /**
     * Shows the loading state first, then starts the asynchronous scan; the result arrives later
     * through showAppData.
     */
    public void loadInstalledApps(List<AppBlackBean> blackBeanList) {
        view.onShowLoading();

        // Created per call, so the verdict of one scan never leaks into the next.
        AtomicBoolean hasBlack = new AtomicBoolean(false);
        Observable
                .<List<UserAppInfoBean>>create(AppScanPresenter2::getInstalledAppList)
                .map(appList -> filterAppList(blackBeanList, hasBlack, appList))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindAutoDispose())
                .subscribe(cardBeans -> showAppData(hasBlack, cardBeans));
    }

    /**
     * Emits the whole installed-app list as a single item.
     */
    private static void getInstalledAppList(ObservableEmitter<List<UserAppInfoBean>> emitter) throws Exception {
        List<UserAppInfoBean> infoBeanList = AppInfoUtils.getInstalledUserApps(InitApp.getAppContext());
        emitter.onNext(infoBeanList);

    }

    /**
     * Returns at most fifteen cards, but checks every app against the black list, including those
     * past the fifteenth.
     */
    private List<CardAppScanBean> filterAppList(List<AppBlackBean> blackBeanList, AtomicBoolean hasBlack, List<UserAppInfoBean> appList) throws Exception {
        List<CardAppScanBean> cardBeans = new ArrayList<>();
        int step = 15;
        // The card count is capped at step, so percentages are spread over at most fifteen cards.
        int total = appList.size() > step ? step : appList.size();
        // With 4 apps each card adds 25, so the cards carry 25, 50, 75 and 100; with 40 apps only
        // 15 cards are made, each adding about 6.67. With an empty list this is float division by
        // zero, giving Infinity, but the loop then never runs and an empty list is returned.
        float percentage = 100.0f / total;
        float p = percentage;
        int count = 0;
        for (UserAppInfoBean infoBean : appList){
            // a match on the black list only marks the result, the app is still listed
            if (blackBeanList != null) {
                for (AppBlackBean blackBean :blackBeanList) {
                    if (infoBean.getPackageName() != null && infoBean.getPackageName().equals(blackBean.getAppName())) {
                        LogHelper.Logger.logDebug(logTag, "getInstalledAppList infoBean = " + infoBean.getPackageName() + " : " + infoBean.getAppName());
                        hasBlack.set(true);
                        break;
                    }
                }
            }
            // Apps beyond the fifteenth are still checked against the black list above, but get no
            // card.
            if (count >= step) {
                continue;
            } else {
                count++;
            }

            CardAppScanBean cardBean = new CardAppScanBean();
            cardBean.setName(infoBean.getAppName());
            cardBean.setPercentage(p);
            cardBean.setIcon(infoBean.getIcon());
            cardBean.setPackageName(infoBean.getPackageName());
            // With ten apps or fewer the 3000 ms are split evenly in integer milliseconds, so 4
            // apps get 750 ms each. With more apps each card waits a random 150 to 350 ms.
            long waitTime = (long) ((appList.size() <= 10 ? 3000 / appList.size() : 1000 * ((appList.size() <= step ? 0.15 + 0.2 * Math.random() : 0.15 + 0.2 * Math.random()))));
            cardBean.setWaitTime(waitTime);
            p += percentage;
            cardBeans.add(cardBean);
        }
        return cardBeans;
    }

    /**
     * The null check guards against the view being gone when the result arrives.
     */
    private void showAppData(AtomicBoolean hasBlack, List<CardAppScanBean> cardBeans) throws Exception {
        if (view != null) {
            view.onShowData(cardBeans, hasBlack.get());
        }
    }
}
