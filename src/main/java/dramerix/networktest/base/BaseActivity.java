/*
 * Abstract base activity that fixes the startup sequence for its subclasses and supplies shared
 * helpers for a loading dialog, toasts, navigation and Rx disposal. onCreate sets the layout and
 * styles the status bar, then calls the subclass hooks in a set order. A single LoadingDialog is
 * created lazily, reused, and hidden again in onDestroy. Back presses pop the fragment back stack
 * before falling back to the default behaviour, and the toolbar home button takes the same path.
 */
package dramerix.networktest.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.lifecycle.Lifecycle;

import dramerix.activity.BaseFinishIntentActivity;
import dramerix.networktest.dialog.LoadingDialog;
import dramerix.networktest.util.KeyboardUtils;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dollkey.hdownload.util.status.StatusBarUtil;
import com.obrinex.fraud.LogHelper.Logger;
import com.obrinex.fraud.utils.SdkVersionUtils;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

public abstract class BaseActivity extends BaseFinishIntentActivity {

    /**
     * Simple name of the runtime subclass, so log lines from showOrHideLoading name the concrete
     * screen.
     */
    public final String TAG = this.getClass().getSimpleName();

    /**
     * Set to this activity in onCreate and null before that; used to build the loading dialog and
     * to hide the keyboard.
     */
    public Context mContext;

    public LoadingDialog mLoadingDialog;

    /**
     * Read only by finishTransition; nothing in this class sets it, so it stays false unless a
     * subclass does.
     */
    protected boolean transitionEnabled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A layout id of 0 skips setContentView.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
        mContext = this;
        // Colour and light mode are applied unless a subclass overrides the hook to return false.
        if (isSetDefaultBackgroundStatusBar()){
            BarUtils.setStatusBarColor(this, SdkVersionUtils.selectByApi(0));
            BarUtils.setStatusBarLightMode(this,true);
        }
        StatusBarUtil.setRootViewFitsSystemWindows(this, isSetDefaultFitSystemWindows());
        // The hooks run in a fixed order after the content view and mContext are set: initView,
        // initData, setupTransition(true), then initListeners. Each hook may use what the earlier
        // steps prepared.
        initView();
        initData();
        setupTransition(true);
        initListeners();
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy. If the activity is already finishing or destroyed, the
        // helper dismisses any dialog directly instead of posting to the UI thread.
        showOrHideLoading(false);
        super.onDestroy();
    }

    protected void showToast(String msg) {
        ToastUtils.showShort(msg);
    }

    //显示或隐藏加载弹窗
    public void showOrHideLoading(boolean show, String... messages) {
        // Only messages[0] is used. While the activity is live, the work goes through
        // runOnUiThread, which runs at once on the UI thread. Once the activity is finishing or
        // destroyed, a show request is dropped and a hide dismisses on the calling thread.
        // Exceptions are logged, not thrown.
        try {
            if (!isFinishing() && !isDestroyed()) {
                runOnUiThread(() -> showLoadingDialog(show, messages));
            } else {
                if (!show && mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "showOrHideLoading Exception : " + e);
        }
    }

    /**
     * Creates the dialog on the first call even when asked to hide. A show with no message keeps
     * whatever text the reused dialog last had.
     */
    private void showLoadingDialog(boolean show, String[] messages) {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(mContext);
        }
        if (show) {
            if (messages != null && messages.length > 0)
                mLoadingDialog.setMessage(messages[0]);
            mLoadingDialog.show();
        } else {
            mLoadingDialog.dismiss();
        }
    }

    public void finishTransition() {
        // finishAfterTransition is used only when transitionEnabled is true on API 21 or later;
        // otherwise this is a plain finish.
        if (transitionEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAfterTransition();
        } else {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The keyboard is hidden only when the activity is leaving, not on every pause.
        if (isFinishing()) {
            KeyboardUtils.hideKeyboard(mContext);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home/up is treated as a back press, but the super result is still returned.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // While the fragment back stack has entries, back pops one; only an empty stack leaves the
        // activity.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            super.onBackPressed();
        } else {
            getSupportFragmentManager().popBackStack();
        }
    }

    public void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    public void startActivity(Intent intent, Class<?> cls) {
        // Sets the target on the caller's intent, which keeps any extras or flags it already
        // carries.
        intent.setClass(this, cls);
        startActivity(intent);
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * Same effect as startActivity(cls) with no bundle.
     */
    public void OnIntent(Class<? extends Activity> cl) {
        Intent intent = new Intent(this, cl);
        startActivity(intent);
    }

    public void startActivityForResult(Class<?> cls, Bundle bundle,
                                       int requestCode) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    public void startActivityForResult(Class<?> cls, Intent intent,
                                       int requestCode) {
        intent.setClass(this, cls);
        startActivityForResult(intent, requestCode);
    }

    public void startActivityForResult(Class<?> cls, int requestCode) {
        // Uses a fresh empty intent, so the request carries no extras.
        startActivityForResult(cls, new Intent(), requestCode);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    //绑定页面生命周期,销毁时自动解除订阅
    public <X> AutoDisposeConverter<X> bindAutoDispose() {
        // The converter disposes a stream's subscription when this activity reaches ON_DESTROY;
        // apply it with the stream's as(...) call.
        return AutoDispose.autoDisposable(
                AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }

    /**
     * Return 0 to skip setContentView in onCreate.
     */
    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void setupTransition(boolean setup);

    protected abstract void initListeners();

    /**
     * Return false to leave the status bar colour and mode untouched.
     */
    public boolean isSetDefaultBackgroundStatusBar(){
        return true;
    }

    public boolean isSetDefaultFitSystemWindows(){
        return true;
    }
}
