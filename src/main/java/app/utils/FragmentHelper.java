/*
 * Holds two helpers on a stateless singleton that swap the fragment shown in an activity's view.
 * One takes any view id and the other always targets R.id.fragment_container. Both skip a null or
 * finishing activity and commit with commitAllowingStateLoss. That means a commit after the state
 * is saved does not throw, but the change may be lost if the activity is restored.
 */
package app.utils;

import android.yoctsxi.axkc.R;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class FragmentHelper {
    /**
     * Created eagerly. The class keeps no state, so sharing one instance has no side effects.
     */
    private static final FragmentHelper instance = new FragmentHelper();

    private FragmentHelper() {
    }

    public static FragmentHelper getInstance() {
        return instance;
    }

    /**
     * 替换fragment
     *
     * @param activity 当前activity
     * @param viewId   需要替换viewId
     * @param fragment 需要替换的fragment
     */
    public void replaceFragment(FragmentActivity activity, int viewId, Fragment fragment) {
        // A null or finishing activity is ignored silently, with no transaction started.
        if (activity != null && !activity.isFinishing()) {
            activity.getSupportFragmentManager().beginTransaction()
                    .replace(viewId, fragment)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * 替换fragment
     *
     * @param activity 当前activity
     * @param fragment 需要替换的fragment
     */
    public void replaceFragmentInContainer(FragmentActivity activity, Fragment fragment) {
        // Same guard as replaceFragment; only the container id is fixed.
        if (activity != null && !activity.isFinishing()) {
            activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment)
                    .commitAllowingStateLoss();
        }
    }
}
