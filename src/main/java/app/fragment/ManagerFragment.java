/*
 * Shows the manager tab: a storage summary header with an animated usage bar, placed above a grid
 * of mixed items supplied by HomePresenter. onCreateView binds the views, sets up a four-column
 * grid that sizes each cell from its item's view type, registers the item binders, attaches the
 * presenter and starts a load. The presenter sends its results back through applyDiff. Reloads go
 * through refreshData and are triggered by onResume once the tab has been seen, by CleanBackEvent
 * on EventBus and by StorageReceiver callbacks. EventBus and the storage receiver are registered
 * in onCreateView and released in onDestroy.
 */
package app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cleaner.adapter.AdItemBinder;
import cleaner.adapter.BottomItemBinder;
import cleaner.adapter.HeadViewBinder;
import cleaner.adapter.ManagerViewBinder;
import cleaner.adapter.ToolItemBinder;
import cleaner.data.CountBean;
import cleaner.data.FileDataHelper;
import cleaner.data.FlagBean;
import cleaner.data.ManagerBean;
import cleaner.data.ToolsBean;
import cleaner.data.TypeOneSource;
import cleaner.data.ViewTypeItem;
import app.presenter.HomeContract;
import app.presenter.HomePresenter;
import dramerix.receiver.StorageReceiver;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obrinex.fraud.utils.RxTimer;
import com.dalrevex.clearmaster.model.event.CleanBackEvent;
import com.dalrevex.clearmaster.utils.LogUtils2;
import com.dalrevex.clearmaster.utils.PermissionUtils2;
import com.dalrevex.clearmaster.utils.DbFileUtils;
import com.dalrevex.common.storage.SDVolume;
import com.dalrevex.common.storage.StorageManager2;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.drakeet.multitype.MultiTypeAdapter;
import me.zhouzhuo.zzhorizontalprogressbar.ZzHorizontalProgressBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ManagerFragment extends Fragment implements HomeContract.View2 , StorageReceiver.StorageListener{


    @BindView(R.id.list)
    RecyclerView list;

    /** 存储信息 */
    @BindView(R.id.storage_info)
    TextView mStorage;
    @BindView(R.id.size)
    TextView mSize;
    /** 存储进度条 */
    @BindView(R.id.progress)
    ZzHorizontalProgressBar mProgress;
    /** 顶部存储空间信息 */
    @BindView(R.id.fl_top_storage)
    ViewGroup mStorageTopLayout;

    /**
     * The progress animation that is currently running. It is disposed before a new one starts and
     * again in onDestroyView.
     */
    private Disposable progressDisposable;
    private HomeContract.Presenter presenter;

    private SDVolume storageVolume;

    private MultiTypeAdapter adapter;
    private final int spanCount = 4;
    /**
     * The last list passed to applyDiff. The span lookup reads it to size each cell, and it stays
     * null until the first result arrives.
     */
    private List<?> items;

    /**
     * Set to true by the first visible hint and never cleared, so every onResume after that point
     * reloads.
     */
    private boolean isVisibleToUser;
    private StorageReceiver storageReceiver;
    /**
     * Created during field initialisation. Any exception or error thrown by the superclass layout
     * pass is caught and printed instead of being allowed to propagate.
     */
    GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), spanCount){
        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Holds the result of hasAnyRequiredPermission taken in onCreateView. setUserVisibleHint sets
     * it to true once it has called loadManagers.
     */
    private boolean permissionMissing;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view= inflater.inflate(R.layout.manager_main, container, false);
        ButterKnife.bind(this, view);

        // The guard stops a recreated view from registering the same subscriber twice, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int spanSize = 1;
                if (items != null && items.size() > position) {
                    Object o = items.get(position);
                    if (o != null && o instanceof ViewTypeItem) {
                        spanSize = spanCount / ((ViewTypeItem) o).getViewType();
                    }
                }
                return spanSize;
            }
        });
        list.setLayoutManager(layoutManager);

        adapter = new MultiTypeAdapter();

        adapter.register(ManagerBean.class, new ManagerViewBinder());
        adapter.register(ToolsBean.class, new ToolItemBinder());
        adapter.register(CountBean.class, new HeadViewBinder());
        adapter.register(FlagBean.class, new AdItemBinder());
        adapter.register(TypeOneSource.class,new BottomItemBinder());
        // The adapter starts with an empty list so the grid can lay out before the presenter
        // delivers its first result.
        adapter.setItems(new ArrayList());
        list.setAdapter(adapter);
        permissionMissing = PermissionUtils2.hasAnyRequiredPermission(getContext());

        // The presenter must exist before refreshData runs, because refreshData calls
        // presenter.start().
        presenter = new HomePresenter(FileDataHelper.create(getActivity()));
        presenter.attachView(this);
        refreshData();
        // The receiver is registered once per fragment instance, and onDestroy unregisters it.
        if (storageReceiver == null) {
            storageReceiver = new StorageReceiver(this);
            storageReceiver.registerReceiver(getActivity());
        }


        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils2.logDebug("ManagerFragment","onCreateView checkBasePermission");
        // Reloads only after the tab has been shown at least once; before that, resuming does no
        // work.
        if(isVisibleToUser){
            updateStorageTop();
            refreshData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdEvent(CleanBackEvent event) {
        refreshData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            // The flag latches to true, and a later false hint leaves it set.
            if( !this.isVisibleToUser){
                this.isVisibleToUser=true;
            }
            // Posts the raw hint value on the named RxBus channel for other subscribers.
            com.obrinex.fraud.utils.RxBus.getInstance().post("isVisibleToUser_MangerItemAd",isVisibleToUser);
            updateStorageTop();
            // loadManagers runs only when the permission check was false when the view was created
            // and is true now. The flag is then set, so later visible hints skip this step until
            // onCreateView runs again.
            if(presenter != null && !permissionMissing && PermissionUtils2.hasAnyRequiredPermission(getContext())) {
                permissionMissing = true;
                presenter.loadManagers();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(storageReceiver!=null) {
            storageReceiver.unregisterReceiver(getActivity());
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Depends on presenter, which onCreateView creates. It is called from onCreateView, onResume,
     * CleanBackEvent and storage change callbacks.
     */
    public void refreshData() {
        presenter.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops any running animation so it no longer steps the progress bar of a destroyed view.
        if (progressDisposable != null) {
            progressDisposable.dispose();
        }
        if (list != null) {
            // layoutManager is a fragment field that outlives the view, so it is detached here
            // from the RecyclerView that is being destroyed.
            list.setLayoutManager(null);
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void applyDiff(DiffUtil.DiffResult diffResult, List<?> items) {
        LogUtils2.logDebug("ManagerFragment","refreshListItems");
        this.items = items;
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
        diffResult.dispatchUpdatesTo(adapter);
    }

    @Override
    public void onStorageChanged() {
        refreshData();
    }

    private void updateStorageTop(){

        // Only the first volume in the list is shown; if there is none, the header is hidden.
        ArrayList<SDVolume> volumes = StorageManager2.getInstance(getContext(), false).getVolumeList(false);
        storageVolume = volumes.size() >0 ? volumes.get(0): null;
        if (storageVolume != null && mStorageTopLayout!=null) {
            mStorageTopLayout.setVisibility(View.VISIBLE);
                // sizes[0] is used as availableSize and sizes[1] as remain. The percentage shown
                // comes from getRemainPercent applied to those two values.
                long[] sizes = StorageManager2.getInstance(getContext(), false).getVolumeSize(storageVolume);
                long availableSize = sizes[0];
                long remain = sizes[1];
                String availableSizeStr = DbFileUtils.formatSizeDecimal(availableSize);
                String remainSizeStr = DbFileUtils.formatSizeDecimal(remain);
                int leftProgress = DbFileUtils.getRemainPercent(remain, availableSize);
                LogUtils2.logDebug("ManagerFragment", "updateTop:" + remain + " / " + availableSize + " = "
                        + leftProgress);
                animateProgress(leftProgress);

                // A literal percent sign is appended after the formatted string.
                mSize.setText(getString(R.string.use_storage_size_percent, leftProgress)+"%");

            mStorage.setText(getString(R.string.all_storage_info, remainSizeStr, availableSizeStr));
        }else if(mStorageTopLayout!=null){
            mStorageTopLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Moves the bar one step per timer tick until it reaches newProgress. For example, going from
     * 30 to 45 gives dur = 15, so 15 ticks each add 1; when the bar is going down, each tick
     * subtracts 1 instead. If the old and new values are equal, nothing is scheduled. An earlier
     * animation is disposed first, so two animations never step the bar at the same time.
     */
    private void animateProgress(final int newProgress) {
        if (mProgress != null) {
            final int oldProgress = mProgress.getProgress();
            int dur = Math.abs(newProgress - oldProgress);
            LogUtils2.logError("ManagerFragment",dur+"");
            if (dur > 0) {
                if (progressDisposable != null) {
                    progressDisposable.dispose();
                }
                progressDisposable = RxTimer.interval(0, 10, TimeUnit.MILLISECONDS)
                        .take(dur)
                        .subscribe(aLong -> {
                            if (mProgress != null) {
                                // Each tick reads the bar's current value rather than counting
                                // from oldProgress, and steps from whatever is currently shown.
                                int progress = mProgress.getProgress();
                                LogUtils2.logError("ManagerFragment",aLong+","+progress);
                                mProgress.setProgress(oldProgress > newProgress ? --progress : ++progress);
                            }
                        });
            }
        }
    }

}
