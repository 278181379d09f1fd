/*
 * Drives the local security scan screen. scanInstalledApps lists the user's installed apps on an
 * IO thread, flags whether any matches a blacklist entry and turns up to fifteen of them into
 * timed progress rows delivered on the main thread. loadLocalScanData serves canned steps from a
 * bundled JSON asset, chosen by click count. buildScanResult turns a check configuration into a
 * random number of risk rows, weighted by the days since the latest stored scan that
 * getDaysSinceLastScan computes.
 */
package app.Presenter;

import android.content.Context;

import app.contract.LocalScanContract;
import app.control.ScanStateManager;
import app.feed.base.BasePresenter2;
import dramerix.networktest.bean.AppBlackBean;
import dramerix.networktest.bean.CheckConfigBean;
import dramerix.networktest.bean.ScanRecordBean;

import com.google.gson.reflect.TypeToken;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.LogHelper;
import com.obrinex.fraud.bean.AntifraudConfigResp;
import com.obrinex.fraud.bean.CardSecurityScanBean;
import com.obrinex.fraud.bean.SecurityScanResp;
import com.obrinex.fraud.bean.UserAppInfoBean;
import com.obrinex.fraud.utils.AppInfoUtils;
import com.obrinex.fraud.utils.AssetUtils;
import com.obrinex.fraud.utils.PreferenceUtils;
import com.vallaria.yoyoplat.util.GsonUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

public class LocalScanPresenter extends BasePresenter2<LocalScanContract.ScanListener> {
    private final String tag = LocalScanPresenter.class.getSimpleName();

    public LocalScanPresenter(Context context, LocalScanContract.ScanListener view) {
        super(context, view);
    }

    public void scanInstalledApps(List<AppBlackBean> blackAppList) {
        // Runs on the caller's thread before the scan starts, so a view must be attached when this
        // is called.
        view.onShowLoading();
        // Written by buildScanList on the IO thread and read by notifyShowData on the main thread,
        // hence an atomic holder instead of a local boolean.
        AtomicBoolean hasBlackApp = new AtomicBoolean(false);
        // Listing apps and building rows both run on Schedulers.io(); only delivery is switched to
        // the main thread, and bindAutoDispose ties the subscription to the view's lifecycle.
        Observable.<List<UserAppInfoBean>>create(emitter -> {
            emitInstalledApps(emitter);
        }).map(data -> {
            return buildScanList(blackAppList, hasBlackApp, data);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindAutoDispose())
                .subscribe(data -> {
                    notifyShowData(hasBlackApp, data);
                });
    }

    private static void emitInstalledApps(final ObservableEmitter<List<UserAppInfoBean>> emitter) throws Exception {
        List list = AppInfoUtils.getInstalledUserApps(InitApp.getAppContext());
        // Emits a single list without a completion signal; the subscriber acts only on that one
        // onNext.
        emitter.onNext(list);
    }

    private List buildScanList(List<AppBlackBean> blackAppList, AtomicBoolean hasBlackApp, List data) throws Exception {
        List<CardSecurityScanBean> scanBeanList = new ArrayList<>();
        // At most the first 15 apps are shown in the scan list
        float percentage = 100.0F / (data.size() > 15 ? 15 : data.size());
        // Targets accumulate: 20 apps give 100/15 ≈ 6.67 per row, reaching 100 at row 15; 4 apps
        // give 25, 50, 75, 100.
        float percentage2 = percentage;
        int pos = 0;
        for (Object obj : data) {
            UserAppInfoBean infoBean =  (UserAppInfoBean)obj;
            // Every app is checked, including those past the fifteenth; a match is a package name
            // equal to a blacklist entry's getAppName value.
            for (AppBlackBean blackBean : blackAppList) {
                if (infoBean.getPackageName() != null && infoBean.getPackageName().equals(blackBean.getAppName())) {
                    LogHelper.Logger.d(tag, "getInstalledAppList infoBean = " + infoBean.getPackageName() + " : " + infoBean.getAppName());
                    hasBlackApp.set(true);
                    break;
                }
            }

            // pos counts every app, so rows stop after the fifteenth while the blacklist check
            // keeps running.
            if (pos++ < 15) {
                CardSecurityScanBean cardSecurityScanBean = new CardSecurityScanBean();
                cardSecurityScanBean.setName(infoBean.getAppName());
                cardSecurityScanBean.setPercentage(percentage2);
                cardSecurityScanBean.setIcon(infoBean.getIcon());
                cardSecurityScanBean.setPackageName(infoBean.getPackageName());
                long waitTime = 0;
                // With ten apps or fewer the waits share about three seconds: 6 apps give 3000/6 =
                // 500 ms each. Larger lists get a random 250 to just under 550 ms per row.
                if (data.size() <= 10) {
                    waitTime = 3000 / data.size();
                } else if (data.size() <= 15) {
                    double r = Math.random() * 0.3 + 0.25;
                    waitTime = (long) (r * 1000);
                } else {
                    double r = Math.random() * 0.3 + 0.25;
                    waitTime = (long) (r * 1000);
                }
                cardSecurityScanBean.setWaitTime(waitTime);
                percentage2 += percentage;
                scanBeanList.add(cardSecurityScanBean);
            }
        }
        return scanBeanList;
    }

    private void notifyShowData(AtomicBoolean hasBlackApp, List scanBeans) throws Exception {
        if (view != null) {
            view.onShowData(scanBeans, hasBlackApp.get());
        }
    }

    /**
     * clickCount is a 1-based index into resp_data: 1 selects the first entry, and a count above
     * the entry count delivers nothing. The chosen steps get the same random waits and targets as
     * the card scan, with the last pinned to 100.
     */
    public void loadLocalScanData(int clickCount, String fileName) {
        String json = AssetUtils.readAssetText(context, "security_scan_datas.json");
        SecurityScanResp scanResp = GsonUtil.fromJson(json, SecurityScanResp.class);
        if (clickCount <= scanResp.getResp_data().size()) {
            List<CardSecurityScanBean> datas = scanResp.getResp_data().get(clickCount - 1).getAnti_fraud_data();
            for (int i = 0; i < datas.size(); i++) {
                CardSecurityScanBean data = datas.get(i);
                data.setWaitTime((long) ((0.25 + Math.random() * 0.5) * 1000));
                int per = (int) ((Math.random() * (data.getProgress_end() - data.getProgress_start())) +
                        data.getProgress_start());
                if (i == datas.size() - 1) {
                    data.setPercentage(100);
                } else {
                    data.setPercentage(per);
                }
            }
            if (view != null) {
                view.getLocalScanDataSuccess(datas);
            }
        }
    }


    /**
     * Returns without notifying the view when the config has no check list or no entry whose
     * project type equals antiFrudScanType.
     */
    public void buildScanResult(AntifraudConfigResp.DataBean dataBean, int antiFrudScanType) {
        int days = getDaysSinceLastScan();
        List<CheckConfigBean.ResultDetail> scanResultList = new ArrayList<>();
        List<CheckConfigBean> configBeanList = dataBean.getCheckConfig();
        if (configBeanList == null) {
            return;
        }

        CheckConfigBean moduleConfig = null;
        for (CheckConfigBean configBean : configBeanList) {
            if (antiFrudScanType == configBean.getProjectType()) {
                moduleConfig = configBean;
                break;
            }
        }
        if (moduleConfig == null) {
            return;
        }

        // The five slots keep positions 0 to 4, nulls included, because the random pick below
        // indexes this list directly.
        scanResultList.add(moduleConfig.getResult1());
        scanResultList.add(moduleConfig.getResult2());
        scanResultList.add(moduleConfig.getResult3());
        scanResultList.add(moduleConfig.getResult4());
        scanResultList.add(moduleConfig.getResult5());

        for (CheckConfigBean.ResultDetail resultDetail : scanResultList) {
            if (resultDetail == null) {
                continue;
            }
            CheckConfigBean.ResultItem item;
            // Under 2 days prefers the second item, under 5 days the third, otherwise the first;
            // when a preferred item is absent the next branch is tried.
            if (days < 2 && resultDetail.getSecondItem() != null) {
                item = resultDetail.getSecondItem();
            } else if (days < 5 && resultDetail.getThirdItem() != null) {
                item = resultDetail.getThirdItem();
            } else if (resultDetail.getFirstItem() != null) {
                item = resultDetail.getFirstItem();
            } else {
                item = null;
            }
            if (item == null) {
                continue;
            }
            int max = item.getCount();
            int min = item.getTotal();
            // count runs from getTotal() up to just under getCount(): total 2 and count 6 give 2
            // to 5.
            int count = (int) (Math.random() * ((max - min)) + min);
            // The number is prefixed directly, so 3 and "x" give "3x"; this rewrites the detail
            // objects held by dataBean, and the risk rows below reuse that text.
            String newDescription = String.format("%1$d" + "%2$s", count, resultDetail.getDescription());
            resultDetail.setDescription(newDescription);
        }

        int radomAndCount = 0;
        CheckConfigBean.ResultCount resultCountConfig;
        if (days < 2) {
            resultCountConfig = moduleConfig.getResultCountType1();
        } else if (days < 5) {
            resultCountConfig = moduleConfig.getResultCountType2();
        } else {
            resultCountConfig = moduleConfig.getResultCountType3();
        }

        // Index i weights the outcome of showing i risk rows, from 0 to 6.
        int[] resultCount = new int[7];
        resultCount[0] = resultCountConfig.getSuccessCount();
        resultCount[1] = resultCountConfig.getFailCount();
        resultCount[2] = resultCountConfig.getWarnCount();
        resultCount[3] = resultCountConfig.getSkipCount();
        resultCount[4] = resultCountConfig.getTotalCount();
        resultCount[5] = resultCountConfig.getHighCount();
        resultCount[6] = resultCountConfig.getLowCount();

        // Sum the weights and turn the array into cumulative bucket bounds
        for (int i = 0, len = resultCount.length; i < len; i++) {
            radomAndCount += resultCount[i];
            if (i > 0) {
                resultCount[i] += resultCount[i - 1];
            }
        }

        // A type scanned before gets a random value in [0, sum). A never-scanned type keeps the
        // full sum, landing in the bucket of the last nonzero weight: weights 2,1,0,... give
        // bounds 2,3,3,... and 3 selects index 1.
        if (ScanStateManager.getInstance().getScanRecord(antiFrudScanType).getScanTime() > 0) {
            radomAndCount = (int) (Math.random() * radomAndCount);
        }

        // The bucket the value falls into gives the number of risk items to show
        int selected = 0;
        for (int i = 0, len = resultCount.length; i < len; i++) {
            int cur = resultCount[i];
            int pre = i > 0 ? resultCount[i - 1] : 0;
            // Both ends are inclusive, so a value equal to a bound goes to the lower bucket: with
            // bounds 2,3 a value of 2 selects index 0.
            if (radomAndCount >= pre && radomAndCount <= cur) {
                selected = i;
                break;
            }
        }

        Map<Integer, CardSecurityScanBean> selectedMap = new HashMap<>();
        // Draws random slots until selected distinct non-null details are taken, so selected must
        // not exceed the number of non-null details for the loop to finish.
        while (selectedMap.size() < selected) {
            int itemIndex = (int) (Math.random() * 5);
            CheckConfigBean.ResultDetail resultDetail = scanResultList.get(itemIndex);
            if (selectedMap.get(itemIndex) != null || resultDetail == null) {
                continue;
            }
            CardSecurityScanBean cardSecurityScanBean = new CardSecurityScanBean();
            cardSecurityScanBean.setName(resultDetail.getDescription());
            cardSecurityScanBean.setCurState(4);
            selectedMap.put(itemIndex, cardSecurityScanBean);
        }

        if (view != null) {
            view.getScanResultSuccess(new Vector<>(selectedMap.values()));
        }
    }

    /**
     * With no stored records the latest time stays 0, so the result is days since the epoch and
     * lands in the oldest tier.
     */
    private int getDaysSinceLastScan() {
        Map<Integer, ScanRecordBean> db = GsonUtil.fromJson(PreferenceUtils.getScanTime(InitApp.getAppContext()), new TypeToken<HashMap<Integer, ScanRecordBean>>() {
        }.getType());
        long maxTime = 0;
        if (db != null) {
            for (ScanRecordBean bean : db.values()) {
                if (maxTime < bean.getScanTime()) {
                    maxTime = bean.getScanTime();
                }
            }
        }
        maxTime = System.currentTimeMillis() - maxTime;
        // 86,400,000 ms per day, truncated: a scan 36 hours ago gives 1. Math.abs turns a future
        // timestamp into a positive count.
        return Math.abs((int) (maxTime / (24 * 60 * 60 * 1000)));
    }
}
