/*
 * Dialog fragment base that sends attachment through a single hook and guards show and dismiss
 * against repeated or invalid calls. Version checks let exactly one of the two onAttach overloads
 * forward to onAttachContext. showDialog either shows the fragment as a dialog or adds it as a
 * plain fragment, and it reuses an instance that is already added by committing a show
 * transaction. The dismiss overrides do nothing unless the dialog is currently on screen.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class BaseDialogFragment extends DialogFragment {


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // On API 23 and later this overload forwards to the hook. The Activity overload may also
        // run during the same attach, but it skips the hook at that level, so subclasses see a
        // single call.
        if (Build.VERSION.SDK_INT >= 23) {
            onAttachContext(context);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (Build.VERSION.SDK_INT < 23) {
            onAttachContext(activity);
        }
    }

    /**
     * Empty hook that subclasses override when they need the host context at attach time.
     */
    protected void onAttachContext(Context context) {
    }

    /**
     * getDialog returns null before the dialog exists and after it has been torn down, so it is
     * checked before isShowing.
     */
    public boolean isDialogShowing() {
        return getDialog() != null && getDialog().isShowing();
    }

    public void showDialog(FragmentManager manager, String tag, boolean showForDialog) {
        // Returns without doing anything if the dialog is already showing, visible or being
        // removed. This keeps repeated calls from adding the fragment twice.
        if (!isDialogShowing() && !isVisible() && !isRemoving()) {
            if (showForDialog) {
                try {
                    // The first show goes through DialogFragment.show. If the fragment is already
                    // added, or the tag is already in use, a show transaction is committed
                    // instead.
                    if (!isAdded() && manager.findFragmentByTag(tag) == null) {
                        show(manager, tag);
                    } else {
                        FragmentTransaction transaction = manager.beginTransaction();
                        transaction.show(this);
                        // commitAllowingStateLoss still runs after the host has saved its state.
                        // If the activity is later restored, this change is lost.
                        transaction.commitAllowingStateLoss();
                    }
                } catch (Exception e) {
                    // Exceptions from the manager are printed and swallowed, so the caller gets no
                    // sign that the show failed.
                    e.printStackTrace();
                }
            } else {
                // Without dialog mode, a single transaction either adds the fragment under the tag
                // or shows the existing one, bypassing DialogFragment.show.
                try {
                    FragmentTransaction transaction = manager.beginTransaction();
                    if (!isAdded() && manager.findFragmentByTag(tag) == null) {
                        transaction.add(this, tag);
                    } else {
                        transaction.show(this);
                    }
                    transaction.commitAllowingStateLoss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void dismiss() {
        // Dismissal only goes ahead while the dialog is on screen, so extra dismiss calls are
        // ignored.
        if (isDialogShowing())
            super.dismiss();
    }

    @Override
    public void dismissAllowingStateLoss() {
        if (isDialogShowing())
            super.dismissAllowingStateLoss();
    }
}
