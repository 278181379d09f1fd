/*
 * Base for fragments that wrap a subclass layout inside a shared root, build their views once and
 * load data lazily. Visibility arrives from setUserVisibleHint (pager use) or onHiddenChanged
 * (show/hide use). Either path, like onActivityCreated, calls tryLazyLoad, which forwards to the
 * subclass lazyLoad only once both the visible and activity-created flags hold. The root view is
 * kept across view recreation and dropped only in onDestroy, so initView runs once per instance.
 * Also offered are a loading dialog that is always driven on the UI thread, guarded activity
 * starts and an AutoDispose converter tied to ON_DESTROY.
 */
package dramerix.feed.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.yoctsxi.axkc.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import dramerix.networktest.dialog.LoadingDialog;

import com.obrinex.fraud.LogHelper;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

/**
 * Subclasses supply getLayoutId, initView and lazyLoad, and may override onInvisible to react when
 * the page leaves the screen.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * getClass() resolves at runtime, so each subclass gets its own simple name, not BaseFragment.
     */
    public final String tag = getClass().getSimpleName();
    /** The same name under the spelling most subclasses read. */
    public final String TAG = tag;
    /**
     * Set in onActivityCreated and never cleared, so after that only visibility gates lazy
     * loading.
     */
    protected boolean activityCreated;
    public boolean userVisible = false;
    protected boolean hintSet;

    /**
     * Created lazily on first use with hostActivity and reused for every later show or hide.
     */
    private LoadingDialog loadingDialog;
    protected Activity hostActivity;
    /**
     * Outer container from activity_base holding the subclass layout; kept after onDestroyView so
     * the next onCreateView can return it unchanged.
     */
    public ViewGroup rootView;
    private String visibleTag;
    /**
     * False until the first lazyLoad call, which makes that call the only one with isFirst true
     * unless a subclass resets it.
     */
    protected boolean lazyLoaded;
    /**
     * Guards initView so a reused rootView is not initialised a second time.
     */
    protected boolean initialized;
    protected FragmentHost host;

    /**
     * Whichever of this and the visibility callbacks comes last triggers the load; for example, a
     * hint of visible before the activity exists does nothing until here.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activityCreated = true;
        tryLazyLoad();
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The first call inflates the shell and the subclass layout; later calls reuse both, so
        // the subclass views keep their state.
        if (rootView == null) {
            rootView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.activity_base, container, false);
            // getLayoutId is evaluated twice here, so it must return the same id both times.
            View view = getLayoutId() != 0 ? inflater.inflate(getLayoutId(), container, false) : super.onCreateView(inflater, container, savedInstanceState);
            rootView.addView(view);
        } else {
            // A reused root can still be attached to the container of the previous view, and
            // adding a view that has a parent throws.
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView); // 防止上一次的被destroy后并没有释放，这一次的加入会报错
            }
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!initialized) {
            initialized = true;
            initView(view);
        }
    }

    /**
     * Used when the fragment sits in a pager: becoming visible may trigger the lazy load, and
     * becoming hidden calls onInvisible.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        hintSet = true;
        userVisible = isVisibleToUser;
        if (isVisibleToUser) {
            visibleTag = tag;
            tryLazyLoad();
        } else {
            onInvisible();
            if (!TextUtils.isEmpty(visibleTag) && visibleTag.equals(tag)) {
                visibleTag = "";
            }
        }
    }

    /**
     * Same handling as setUserVisibleHint, for fragments switched with show and hide instead of a
     * pager.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        userVisible = !hidden;
        if (!hidden) {
            tryLazyLoad();
            visibleTag = tag;
        } else {
            onInvisible();
            if (!TextUtils.isEmpty(visibleTag) && visibleTag.equals(tag)) {
                visibleTag = "";
            }
        }
    }

    /**
     * Passes isFirst as true only on the first call that gets through the guard; every later
     * visible transition passes false.
     */
    public void tryLazyLoad() {
        if (userVisible && activityCreated) {
            lazyLoad(!lazyLoaded);
            lazyLoaded = true;
        }
    }

    public boolean useLazyLoad(){
        return false;
    }

    protected abstract void lazyLoad(boolean isFirst);

    protected void onInvisible() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        bindHost(context);
    }

    /**
     * host stays null when the context does not implement FragmentHost.
     */
    public void bindHost(@NonNull Context context) {
        hostActivity = getActivity();
        if (context instanceof FragmentHost) {
            this.host = (FragmentHost) context;
        }
    }

    /**
     * Below API 23 this callback also binds the host.
     */
    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            bindHost(activity);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //隐藏ProgressDialog，防止窗体泄露(Activity has leaked window)
        showLoading(false);
    }

    /**
     * True when the fragment is detached, has no activity, or its activity is finishing or
     * destroyed.
     */
    public boolean isActivityGone() {
        return !isAdded() || getActivity() == null || (getActivity() != null && (getActivity().isFinishing() || getActivity().isDestroyed()));
    }

    public <X> AutoDisposeConverter<X> bindAutoDispose() {
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }

    /**
     * When the activity is gone, only an existing dialog can be dismissed and nothing is created.
     * Otherwise the work is posted to the UI thread, and any exception is logged instead of
     * thrown.
     */
    public void showLoading(final boolean show, final String... title) {
        try {
            if (isActivityGone()) {
                if (!show && loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                return;
            } else {
                getActivity().runOnUiThread(() -> doShowLoading(show, title));
            }
        } catch (Exception e) {
            LogHelper.Logger.log(tag, "showOrHideLoading Exception : " + e);
        }
    }

    /**
     * Only the first title is used; when none is given, the dialog keeps whatever message it had
     * before.
     */
    private void doShowLoading(boolean show, String[] title) {
        if (null == loadingDialog) {
            loadingDialog = new LoadingDialog(hostActivity);
        }
        if (show) {
            if (title != null && title.length > 0) {
                loadingDialog.setMessage(title[0]);
            }
            loadingDialog.show();
        } else {
            loadingDialog.dismiss();
        }
    }

    /**
     * Checks the class and the attach state before delegating; the two-argument form checks again.
     */
    public void startActivity(Class<? extends Activity> clazz) {
        if (!canStartActivity(clazz)) {
            return;
        }
        startActivity(clazz, null);
    }

    public void startActivity(Class<? extends Activity> clazz, Bundle bundle) {
        if (!canStartActivity(clazz)) {
            return;
        }

        Intent intent = new Intent();
        intent.setClass(getActivity(), clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * Requires the fragment to be added, to have an activity and a non-null target class.
     */
    public boolean canStartActivity(Class<? extends Activity> clazz) {
        return isAdded() && getActivity() != null && clazz != null;
    }

    protected abstract void initView(View view);

    protected abstract int getLayoutId();

    public interface FragmentHost {
    }

    /**
     * Releasing the cached root here means a new instance inflates fresh views instead of reusing
     * detached ones.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (rootView != null) {
            rootView.removeAllViews();
            rootView = null;
        }
    }
}
