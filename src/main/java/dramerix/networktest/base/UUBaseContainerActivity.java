/*
 * Activity that shows one fragment at a time in fl_container and keeps every pushed fragment on
 * the back stack. pushFragment replaces the current fragment, animating only when a fragment is
 * already present. Back presses and popFragmentOrFinish pop one entry while more than one exists
 * and otherwise finish through finishTransition, so the first pushed fragment is never popped into
 * an empty container.
 */
package dramerix.networktest.base;

import android.yoctsxi.axkc.R;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import dramerix.feed.fragment.BaseFragment;

import com.vallaria.ad.utils.ListUtils;

import java.util.List;

public abstract class UUBaseContainerActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_container;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setupTransition(boolean setup) {
        // no transitionEnabled for this view
    }

    @Override
    protected void initListeners() {
    }

    /**
     * The first fragment appears without animation and later ones slide in. Both calls pass an
     * empty but non-null tag name, so every push adds a back stack entry.
     */
    protected synchronized void pushFragment(BaseFragment fragment) {
        if (ListUtils.isEmpty(this.getSupportFragmentManager().getFragments())) {
            pushFragment(fragment, 0, 0, 0, 0, "");
        } else {
            pushFragment(fragment, R.anim.translate_right_in, R.anim.translate_left_out, R.anim.translate_left_in, R.anim.translate_right_out, "");
        }
    }

    protected synchronized void pushFragment(BaseFragment fragment,
                                             int enterAnim, int exitAnim, int popEnterAnim, int popExitAnim,
                                             String stackTagName) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(enterAnim, exitAnim, popEnterAnim, popExitAnim);
        // Replace removes whatever fragment the container holds and tags the new one with its tag
        // field.
        ft.replace(R.id.fl_container, fragment, fragment.tag);
        // 记录Fragment到堆栈,支持返回时切换到对应的Fragment
        if (stackTagName != null) {
            ft.addToBackStack(stackTagName);
        }
        // Commits even after state has been saved; such a transaction can be lost if the activity
        // is later restored.
        ft.commitAllowingStateLoss();
    }

    protected void popFragmentOrFinish() {
        // For example, after two pushes the count is 2, so back returns to the first fragment; at
        // a count of 1 the activity finishes instead.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            finishTransition();
        }
    }

    @Override
    public void onBackPressed() {
        // Either outcome of this loop ends in popFragmentOrFinish, so BaseActivity's back handling
        // is not used here.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (int i = fragments.size() - 1; i >= 0; i--) {
                Fragment fragment = fragments.get(i);
                // A visible lazy-load BaseFragment ends the search, and the back press pops or
                // finishes.
                if (fragment != null && fragment.isVisible() && fragment.getUserVisibleHint()) {
                    if (fragment instanceof BaseFragment && ((BaseFragment) fragment).useLazyLoad()) {
                        popFragmentOrFinish();
                        return;
                    }
                }
            }
        }
        popFragmentOrFinish();
    }
}
