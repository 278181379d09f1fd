package app.Presenter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import app.marker.ScanContract;

import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.bean.ScanAppInfoBean;
import com.obrinex.fraud.bean.UserAppInfoBean;
import com.obrinex.fraud.utils.AppInfoUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads installed user apps, then steps through them one at a time, animating overall progress
 * between their cumulative percentages.
 */
public class AppScanPresenter {

    private final CompositeDisposable disposables;
    private final int maxApps;
    ScanContract.ScanListener listener;

    public AppScanPresenter() {
        maxApps = 20;
        disposables = new CompositeDisposable();
    }

    public void setListener(ScanContract.ScanListener listener){
        this.listener = listener;
    }

    /**
     * The load runs on the io scheduler and results arrive on the main thread. The subscription is
     * kept so detach can cancel it.
     */
    public void loadInstalledApps(){
        disposables.add(Observable
                .create(AppScanPresenter::emitInstalledApps)
                .map(this::toScanBeans)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onAppsLoaded,this::onLoadFailed)
        );
    }

    /**
     * Emits exactly one list and never calls onComplete.
     */
    private static void emitInstalledApps(ObservableEmitter<List<UserAppInfoBean>> e) throws Exception {
        e.onNext(AppInfoUtils.getInstalledUserApps(InitApp.getAppContext()));
    }

    private List<ScanAppInfoBean> toScanBeans(List<UserAppInfoBean> data) throws Exception {
        List<ScanAppInfoBean> beans = new ArrayList<>();
        // At most 20 apps are scanned. subList is a view of the incoming list, not a copy.
        if (data.size()>maxApps){
            data = data.subList(0,maxApps);
        }
        // An empty list makes p infinite, but the loop then never runs, so the division by size
        // further down is never reached.
        float p = 100f/data.size();
        float percentage = 0;
        for (UserAppInfoBean infoBean : data) {
            // Percentages are cumulative. For 4 apps they are 25, 50, 75 and 100, subject to float
            // rounding.
            percentage = percentage + p;
            ScanAppInfoBean bean = new ScanAppInfoBean();
            bean.setAppName(infoBean.getAppName());
            bean.setPercentage(percentage);
            bean.setIcon(infoBean.getIcon());
            bean.setPackageName(infoBean.getPackageName());
            // This uses integer division. 20 apps gives 3000/20 = 150, then 150/4 = 37 ms each.
            // The whole scan stays near 750 ms whatever the count.
            bean.setScanDuration(3000/data.size()/4);
            beans.add(bean);
        }
        return beans;
    }

    private void onAppsLoaded(List<ScanAppInfoBean> list) throws Exception {
        if (listener!=null){
            listener.obtainInstalledAppsSuccess(list);
        }
    }

    private void onLoadFailed(Throwable e) throws Exception {
        if (listener!=null){
            listener.obtainInstalledAppsFail();
        }
    }

    /**
     * Marks the item at position as state 1 and animates from the previous item's percentage to
     * its own. On end it marks state 2 and recurses. A position at or past the end reports
     * scanComplete.
     */
    public void scanNext(List<ScanAppInfoBean> data,int position){
        if (data.size()<=position){
            if (listener!=null){
                listener.scanComplete();
            }
            return;
        }
        ScanAppInfoBean bean = data.get(position);
        bean.setState(1);
        if (listener!=null){
            listener.scanReady(position,bean);
        }
        float a = 0;
        if (position!=0){
            a = data.get(position-1).getPercentage();
        }
        float b = bean.getPercentage();
        ValueAnimator animator = ValueAnimator.ofFloat(a,b);
        // A null interpolator gives linear progress.
        animator.setInterpolator(null);
        animator.addUpdateListener(this::onProgressUpdate);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // detach does not stop this chain; it only silences the callbacks.
                bean.setState(2);
                if (listener!=null){
                    listener.passAndNext(position);
                }
                scanNext(data,position+1);
            }
        });
        animator.setDuration(bean.getScanDuration());
        animator.start();
    }

    private void onProgressUpdate(ValueAnimator valueAnimator) {
        if (listener!=null){
            listener.updateProgress((float) valueAnimator.getAnimatedValue());
        }
    }

    /**
     * clear() cancels pending loads but leaves the container usable for later loads.
     */
    public void detach(){
        listener = null;
        disposables.clear();
    }
}
