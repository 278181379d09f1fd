/*
 * Backs a result screen that lists cleaned items and manages how the user leaves it. The layout
 * comes from getLayoutId() and is set up through initViews(), and subclasses override both.
 * addItemGroup() fills a shared list of group headers, each followed by its children. When the
 * user wants to leave, onExitRequested() sets pendingFinish and may report an exposure.
 * handleReturnNotice() then follows the plan in extraBean and shows a dialog or toast, finishes at
 * once, or stays open. The dialog's callbacks go back through onResultReady(), which either
 * finishes the activity or calls the onNoticeDismissed() hook.
 */
package app.quick.base.ui;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.dialog.ExitCleanDialog;
import app.utils.CleanAdUtils;
import app.utils.SceneReporter;

import com.obrinex.fraud.bean.CleanExtraBean;
import com.obrinex.fraud.utils.ToastUtils3;
import com.obrinex.fraud.utils.ScanDialogManager;
import com.dalrevex.clearmaster.utils.StatusBarUtils;
import com.dalrevex.clearmaster.utils.garbage.GarbageGroup;
import com.dalrevex.clearmaster.utils.LogUtils2;
import com.dalrevex.clearmaster.utils.StringUtils2;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.HashMap;

public class BaseResultFragment extends Fragment {
    private static final String TAG = "";
    protected CompositeDisposable disposables;
    private final ArrayList<Object> items;
    protected int pageType;
    /**
     * Set by onExitRequested() and cleared by the dialog's back click. While true, a dialog action
     * or an outside tap goes on to onResultReady().
     */
    private boolean pendingFinish;
    /**
     * Follows onResume/onPause. isActive() and onExitRequested() read it to decide whether the
     * screen is in the foreground.
     */
    protected boolean resumed;
    protected CleanExtraBean extraBean;
    /**
     * Holds what the last showReturnNotice() call returned, and reportAdShown() passes it along.
     * It keeps its old value when the dialog branch skips that call.
     */
    protected boolean adShown;
    protected boolean finished;
    protected boolean exitRequested;
    protected long startTime;

    public BaseResultFragment() {
        this.disposables = new CompositeDisposable();
        this.items = new ArrayList<Object>();
        // The dialog's callbacks. Only the back click and, while pendingFinish holds, the action
        // or outside tap react. The other callbacks do nothing.
        this.adListener = new ExitCleanDialog.Listener() {
            @Override
            public void onShown() {
            }

            @Override
            public void onDismissed() {
            }

            @Override
            public void onAction(String action) {
                if (pendingFinish) {
                    onResultReady();
                }
            }

            @Override
            public void onFinished(int i) {
            }

            @Override
            public void onBackClick() {
                // Clearing pendingFinish first means a later action or outside tap from the same
                // dialog won't call onResultReady() again.
                pendingFinish = false;
                finished = true;
                finishActivity();
            }

            @Override
            public void onOutsideClick() {
                if (pendingFinish) {
                    onResultReady();
                }
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Casts the host activity to CleanBaseActivity, so hosting this fragment in any other
        // activity throws ClassCastException during onCreate.
        requestAdPage();
    }

    public ArrayList<Object> getItems() {
        return this.items;
    }

    // Groups of type 2 are put in front of the list, the others are appended.
    public void addItemGroup(final GarbageGroup group) {
        // A group with no children adds nothing, not even its header. For a type 2 group g with
        // children [a,b] on a list [x], the children go in first as [a,b,x], then the header goes
        // at index 0, giving [g,a,b,x].
        if (group.getChildren().size() > 0) {
            if (group.getType() == 2) {
                this.items.addAll(0, group.getChildren());
                this.items.add(0, group);
            } else {
                this.items.add(group);
                this.items.addAll(group.getChildren());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with attachToRoot false lets the fragment manager add the view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, final Bundle savedInstanceState) {
        // Records when the view was built, and subclasses can use it for timing. initViews() runs
        // after it, so the time is set before any subclass setup.
        startTime = System.currentTimeMillis();
        initViews(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    /**
     * Takes a color resource id and resolves it through the activity's resources. A non-positive
     * id changes nothing, and any exception is swallowed.
     */
    protected void setBackgroundColor(final int color) {
        try {
            final Activity activity = getActivity();
            int color_ = activity.getResources().getColor(color);
            if (activity != null && color > 0) {
                activity.getWindow().setBackgroundDrawable(new ColorDrawable(color_));
            }
        } catch (final Exception ex) {
        }
    }

    /**
     * Unlike setBackgroundColor(), this takes a color value that is already resolved, not a
     * resource id.
     */
    protected void applyBackgroundColor(final int layoutBgColor) {
        final Activity activity = getActivity();
        if (activity != null) {
            activity.getWindow().setBackgroundDrawable(new ColorDrawable(layoutBgColor));
        }
    }

    protected void setStatusBarColor(Activity activity, int color) {
        StatusBarUtils.setColor(activity, color);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A disposed CompositeDisposable disposes anything added to it later at once, and this one
        // is created only in the constructor.
        disposables.dispose();
    }

    private void requestAdPage() {
        ((CleanBaseActivity) this.getActivity()).getAdRequestPage();
    }

    /**
     * The location id becomes reportEvent's eventId and the page id becomes its pageType.
     */
    protected void reportNoticeShown(int page_id, int location_id) {
        showNoticeByType(location_id);
        reportEvent(location_id, page_id);
    }

    protected void showNoticeByType(int location_id) {
        // The array from getDialogTexts() needs at least two entries, used as the dialog's source
        // and task texts. Appending "" turns the title into a String.
        final String[] sceneInfo = SceneReporter.getDialogTexts(location_id);
        handleReturnNotice(sceneInfo[0], sceneInfo[1], SceneReporter.getTitle(location_id) + "");
    }

    // Return notice plan: 1 shows a dialog, 2 shows a toast, 3 returns without notice,
    // 4 neither notifies nor returns; anything else returns by default.
    protected void handleReturnNotice(String source, String task, String scene) {
        // With no extraBean the plan stays 0 and falls to the default branch, which finishes and
        // triggers the notice.
        int noticeWay = 0;
        if (extraBean != null) {
            noticeWay = extraBean.getReturnNoticePlan();
        }
        if (2 == noticeWay) {
            ToastUtils3.showShort("\u6b63\u5728\u626b\u63cf\uff0c\u8bf7\u7b49\u5f85...");
            LogUtils2.logDebug(TAG, "" + noticeWay);
        } else if (1 == noticeWay) {
            LogUtils2.logDebug(TAG, "" + noticeWay);
            if (getActivity() != null && !getActivity().isFinishing()) {
                // The dialog is only requested while the activity exists and is not finishing.
                // isResumed() tells the manager whether the fragment is in the foreground.
                adShown = ScanDialogManager.getInstance().showReturnNotice((AppCompatActivity) getActivity(), isResumed(), source, task, scene, extraBean, adListener);
            }
            // If the dialog was not shown, the code acts like plan 3: it finishes the activity and
            // then triggers the notice.
            if (!adShown) {
                LogUtils2.logDebug(TAG, "\u4e0d\u5c55\u793a\uff1a\u6761\u4ef6\u4e0d\u7b26\u5408 \u76f4\u63a5\u8fd4\u56de");
                finished = true;
                finishActivity();
                triggerNotice();
            }
        } else if (3 == noticeWay) {
            finished = true;
            finishActivity();
            LogUtils2.logDebug(TAG, "\u8fd4\u56de\u7c7b\u578b:\u4e0d\u63d0\u793a_\u53ef\u8fd4\u56de noticeWay=" + noticeWay);
            triggerNotice();
        } else if (4 == noticeWay) {
            // Plan 4 only logs, so the activity stays open and no notice fires.
            LogUtils2.logDebug(TAG, "\u8fd4\u56de\u7c7b\u578b:\u4e0d\u63d0\u793a_\u4e0d\u53ef\u8fd4\u56de noticeWay=" + noticeWay);
        } else {
            finished = true;
            finishActivity();
            LogUtils2.logDebug(TAG, "\u8fd4\u56de\u7c7b\u578b:\u6ca1\u6709\u914d\u7f6e\uff0c\u9ed8\u8ba4\u8fd4\u56de noticeWay=" + noticeWay);
            triggerNotice();
        }
    }

    public void onResultReady() {
        // Without a resumed, live activity, the only step left is to finish. Otherwise a subclass
        // can continue through onNoticeDismissed().
        if (!isActive()) {
            this.finishActivity();
        } else {
            this.onNoticeDismissed();
        }
    }

    protected void onNoticeDismissed() {
    }

    private boolean isActive() {
        return this.resumed && this.getActivity() != null && !this.getActivity().isFinishing();
    }

    protected void finishActivity() {
        if (this.getActivity() != null && !this.getActivity().isFinishing()) {
            // From API 21, finishAndRemoveTask() also takes the task out of the recent-apps list.
            // Older versions can only finish().
            if (Build.VERSION.SDK_INT >= 21) {
                this.getActivity().finishAndRemoveTask();
            } else {
                this.getActivity().finish();
            }
        }
        // Runs even when the activity was already finishing, so sendRequestPermission() can be
        // called more than once.
        if (this.getActivity() != null && this.getActivity() instanceof CleanBaseActivity) {
            final CleanBaseActivity activity = (CleanBaseActivity) this.getActivity();
            activity.sendRequestPermission();
        }
    }

    public int getPageType() {
        return this.pageType;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public boolean isPendingFinish() {
        return this.pendingFinish;
    }

    public void setPendingFinish(final boolean acpPendingFinish) {
        this.pendingFinish = acpPendingFinish;
    }

    public void onExitRequested() {
        this.setPendingFinish(true);
        // pendingFinish is set even when the screen isn't in the foreground. In that case only the
        // exposure report is skipped.
        if (this.getActivity() != null && !this.getActivity().isFinishing() && this.resumed) {
            this.reportAdShown();
        }
    }

    protected void reportAdClick() {
        HashMap<String, String> reportData = CleanBaseActivity.getReportAppendData(extraBean);
        SceneReporter.reportScanningExposure(pageType, reportData);
    }

    protected void reportWithExtra(final int locationId) {
        SceneReporter.reportScanAgainExposure(locationId, CleanBaseActivity.getReportAppendData(extraBean));
    }

    protected void reportAdShown() {
        HashMap<String, String> reportData = CleanBaseActivity.getReportAppendData(extraBean);
        SceneReporter.reportScannedExposure(pageType, adShown, reportData);
    }

    public void reportEvent(int eventId, int pageType) {
        SceneReporter.reportResultBackClickById(eventId, pageType, CleanBaseActivity.getReportAppendData(extraBean));
    }

    /**
     * The notice type defaults to the page's title and is replaced by extraBean's non-empty
     * noticeType. A type that contains "guide" gets the prefix again, so "guide_x" is sent as
     * "guide_guide_x".
     */
    protected void triggerNotice() {
        String noticeType = SceneReporter.getTitle(pageType);
        int locationId = SceneReporter.getTypeCode(pageType);
        if (extraBean != null && !StringUtils2.isNullOrEmpty(extraBean.getNoticeType())) {
            noticeType = extraBean.getNoticeType();
        }
        if (extraBean != null && !StringUtils2.isNullOrEmpty(extraBean.getNoticeType()) && extraBean.getNoticeType().contains("guide")) {
            CleanAdUtils.showGuide(locationId, "guide_" + noticeType);
        } else {
            CleanAdUtils.showNotice(locationId, noticeType);
            CleanAdUtils.showScene(174, noticeType, false);
        }
    }

    /**
     * Inflating resource id 0 fails, so a subclass must return a real layout.
     */
    protected int getLayoutId() {
        return 0;
    }

    protected void initViews(View root) {
    }

    protected ExitCleanDialog.Listener adListener;
}
