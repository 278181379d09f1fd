/*
 * Drives the home list: each load step turns repository or config results into a typed section,
 * merges it into one shared item list and pushes a computed diff plus the full list to the
 * attached view. A latch with a count of five keeps runs from overlapping. start() creates it, the
 * chain counts it down once per step on success, empty result or error, and reaching zero clears
 * it so the next start() runs the chain again. attachView must come before start, which calls the
 * view at once.
 */
package app.presenter;

import android.yoctsxi.axkc.R;

import androidx.recyclerview.widget.DiffUtil;

import cleaner.adapter.DiffCallback;
import cleaner.data.FlagBean;
import cleaner.data.CountBean;
import cleaner.data.DataRepository;
import cleaner.data.ManagerBean;
import cleaner.data.ToolsBean;
import cleaner.data.TypeOneSource;

import com.obrinex.fraud.bean.CleanAdConfigBean;
import com.obrinex.fraud.utils.ConfigUtils;
import com.dalrevex.clearmaster.model.ItemList;
import com.dalrevex.clearmaster.utils.LogUtils2;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Builds the home list section by section. Loads run as a chain: cached managers, then the tools
 * header, then the tools list, then fresh managers. Each step starts the next once it
 * finishes.
 */
public class HomePresenter implements HomeContract.Presenter {
    private static final String TAG = "HomePresenter";

    /**
     * Holds every section; each step reloads its own section here, and the diff is computed
     * between what getAll returned before and after that reload.
     */
    private final ItemList itemList = new ItemList();
    private final DataRepository repository;
    /**
     * Computes the list diffs that refreshListItems forwards to the view.
     */
    private final DiffCallback adapter;
    private HomeContract.View2 view;
    /**
     * Non-null only while a load chain runs; its count of five matches the five countDownLoad
     * calls the chain makes: loadAll, cached managers, tools head, tools list and fresh managers.
     */
    private CountDownLatch loadLatch;

    public HomePresenter(DataRepository repository) {
        this.repository = repository;
        this.adapter = new DiffCallback();
    }

    @Override
    public void attachView(HomeContract.View2 view) {
        this.view = view;
    }

    @Override
    public void start() {
        // Loading is shown on every call, even when a run is already in progress and the call only
        // logs and returns.
        view.showLoading();
        if (loadLatch == null) {
            // Five is one count for loadAll plus one for each of the four steps after it; a
            // smaller number would clear the latch early and let a second start() overlap the
            // running chain.
            loadLatch = new CountDownLatch(5);
            loadAll();
        } else {
            LogUtils2.logDebug(TAG, "start doing return");
        }
    }

    private void loadAll() {
        LogUtils2.logDebug(TAG, "loadMediaHead");
        // Counts the first of the five up front, before any data arrives, so the four following
        // steps account for the rest.
        countDownLoad();
        loadCachedManagers();
    }

    private void loadCachedManagers() {
        // The order of the chain comes only from each handler calling the next step itself;
        // dropping one of those calls would leave the latch above zero and block every later
        // start().
        repository.loadManagerBeans()
                .subscribe(new Consumer<List<ManagerBean>>() {
                    @Override
                    public void accept(List<ManagerBean> managerBeans) throws Exception {
                        handleCachedManagers(managerBeans);
                    }

                    public void handleCachedManagers(List<ManagerBean> managerBeans) throws Exception {
                        // Here and in the later steps, an empty result or an error still counts
                        // down and starts the next step, so the latch reaches zero and a later
                        // start() loads again.
                        if (managerBeans == null || managerBeans.size() == 0) {
                            LogUtils2.logDebug(TAG, "loadManagerFromCache:managerBeans is null");
                            countDownLoad();
                            loadToolsHead();
                            return;
                        }
                        LogUtils2.logDebug(TAG, "loadManagerFromCache:" + managerBeans);
                        List<CountBean> counts = new ArrayList<>();
                        // Section 1 is a single count header built with 0, unlike the tools
                        // header, which passes a string resource id.
                        counts.add(new CountBean(0));
                        refreshListItems(counts, 1.0, 1, CountBean.class);
                        // Pads the manager grid to a multiple of four with empty beans, changing
                        // the received list itself: 5 managers give 5 % 4 = 1, so 3 blanks are
                        // added for 8; 8 managers give 0 and no padding.
                        int remainder = managerBeans.size() % 4 != 0 ? 4 - managerBeans.size() % 4 : 0;
                        for (int i = 0; i < remainder; ++i) {
                            managerBeans.add(new ManagerBean());
                        }
                        // Order 2.0 and type 2 are reused by loadManagers, so the fresh managers
                        // are written with the same section key as these cached ones.
                        refreshListItems(managerBeans, 2.0, 2, ManagerBean.class);
                        List<TypeOneSource> bannerItems = new ArrayList<>();
                        bannerItems.add(new TypeOneSource());
                        // One placeholder TypeOneSource item fills section 3 after the managers.
                        refreshListItems(bannerItems, 3.0, 3, TypeOneSource.class);
                        countDownLoad();
                        loadToolsHead();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable) throws Exception {
                        LogUtils2.logError(TAG, throwable.getMessage());
                        countDownLoad();
                        loadToolsHead();
                    }
                });
    }

    private void loadToolsHead() {
        LogUtils2.logDebug(TAG, "loadToolsHead");
        // Decided synchronously from ConfigUtils with no subscription, so this step counts down
        // and moves on within the same call.
        CleanAdConfigBean adConfigBean = ConfigUtils.getInstance().getCleanAdConfigBean(2, 9);
        boolean needShowAd = ConfigUtils.getInstance().isNeedShowAd(adConfigBean, 9);
        if (needShowAd) {
            List<FlagBean> bannerItems = new ArrayList<>();
            bannerItems.add(new FlagBean());
            refreshListItems(bannerItems, 4.0, 4, FlagBean.class);
        }
        // Counts down whether or not the ad section was added, so the latch total does not depend
        // on config.
        countDownLoad();
        loadToolsList();
    }

    private void loadToolsList() {
        repository.loadToolsBeans()
                .subscribe(new Consumer<List<ToolsBean>>() {
                    @Override
                    public void accept(List<ToolsBean> toolsBeans) throws Exception {
                        handleToolsList(toolsBeans);
                    }

                    public void handleToolsList(List<ToolsBean> toolsBeans) throws Exception {
                        if (toolsBeans == null || toolsBeans.size() == 0) {
                            countDownLoad();
                            // An empty tools list adds no tools sections and goes straight to the
                            // fresh managers.
                            loadManagers();
                            return;
                        }
                        LogUtils2.logDebug(TAG, "loadTools:" + toolsBeans);
                        List<CountBean> counts = new ArrayList<>();
                        // The tools header carries a string resource id, where the manager header
                        // at order 1 carries 0.
                        counts.add(new CountBean(R.string.tools_tittle));
                        refreshListItems(counts, 5.0, 5, CountBean.class);
                        // Same four-column padding as the managers: 6 tools give 6 % 4 = 2, so 2
                        // blank ToolsBeans bring the list to 8.
                        int remainder = toolsBeans.size() % 4 != 0 ? 4 - toolsBeans.size() % 4 : 0;
                        for (int i = 0; i < remainder; ++i) {
                            toolsBeans.add(new ToolsBean());
                        }
                        refreshListItems(toolsBeans, 6.0, 6, ToolsBean.class);
                        List<TypeOneSource> bannerItems = new ArrayList<>();
                        bannerItems.add(new TypeOneSource());
                        refreshListItems(bannerItems, 7.0, 7, TypeOneSource.class);
                        countDownLoad();
                        loadManagers();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable) throws Exception {
                        LogUtils2.logError(TAG, throwable.getMessage());
                        countDownLoad();
                        loadManagers();
                    }
                });
    }

    @Override
    public void loadManagers() {
        // Reachable both from the chain and directly through the contract; outside a running chain
        // loadLatch is null, countDownLoad does nothing, and a later start() is not affected.
        repository.loadBeans()
                .subscribe(new Consumer<List<ManagerBean>>() {
                    @Override
                    public void accept(List<ManagerBean> managerBeans) throws Exception {
                        handleManagers(managerBeans);
                    }

                    public void handleManagers(List<ManagerBean> managerBeans) throws Exception {
                        // An empty fresh result reloads nothing, so the section 2 written by the
                        // cached step stays as it was.
                        if (managerBeans == null || managerBeans.size() == 0) {
                            countDownLoad();
                            return;
                        }
                        LogUtils2.logDebug(TAG, "loadManager:" + managerBeans);
                        int remainder = managerBeans.size() % 4 != 0 ? 4 - managerBeans.size() % 4 : 0;
                        for (int i = 0; i < remainder; ++i) {
                            managerBeans.add(new ManagerBean());
                        }
                        refreshListItems(managerBeans, 2.0, 2, ManagerBean.class);
                        countDownLoad();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable) throws Exception {
                        LogUtils2.logError(TAG, throwable.getMessage());
                        countDownLoad();
                    }
                });
    }

    /**
     * orderNum and type pick the section being reloaded and clazz types its items; each call
     * computes its own diff and updates the view, so a step that writes three sections causes
     * three view updates.
     */
    private <T> void refreshListItems(List<T> newItems, double orderNum, int type, Class<T> clazz) {
        LogUtils2.logDebug(TAG, "refreshListItems:" + orderNum);
        List<?> oldItems = itemList.getAll();
        //取出旧的数据列表数据，更新最新数据之后，计算出差量diff再回调给view一份最新的完整的数据集合
        itemList.reload(newItems, orderNum, type, clazz);
        adapter.calculateDiff(oldItems, itemList.getAll())
                .subscribe(new Consumer<DiffUtil.DiffResult>() {
                    @Override
                    public void accept(DiffUtil.DiffResult diff) throws Exception {
                        handleDiffResult(diff);
                    }

                    @SuppressWarnings("ConstantConditions")
                    public void handleDiffResult(DiffUtil.DiffResult diff) throws Exception {
                        // Reads itemList.getAll() at the moment the diff arrives, not the list the
                        // diff was computed from; the view must already be attached.
                        view.applyDiff(diff, itemList.getAll());
                    }
                });
    }

    /**
     * 直到所有的任务都结束，才能进行下一次加载数据
     */
    private void countDownLoad() {
        // Calls made while no chain runs, such as a direct loadManagers(), are ignored rather than
        // counted.
        if (loadLatch == null) {
            return;
        }
        LogUtils2.logDebug(TAG, "tryStop countDown");
        loadLatch.countDown();
        if (loadLatch.getCount() == 0) {
            LogUtils2.logDebug(TAG, "tryStop countDown finish");
            // Clearing the latch is what lets start() begin a new chain, since start() tests for
            // null and not for a zero count.
            loadLatch = null;
        }
    }

}
