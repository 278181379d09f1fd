/*
 * Shows an explanation dialog from dialog_why_clean, sized in onStart to full width and centered
 * on a transparent window. The back key is swallowed, but a touch outside still cancels. The
 * ll_iknow button only reports the tap through DialogListener and does not dismiss the dialog
 * itself. onDismiss also reports through the listener, and show reuses an existing instance rather
 * than adding the fragment twice.
 */
package dramerix.a.quick.fragment_clean;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.yoctsxi.axkc.R;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallaria.ad.utils.SafeHandler;

public class WhyCleanDialog extends DialogFragment {

    /**
     * Every call site checks this listener for null before calling it.
     */
    private DialogListener listener;

    @BindView(R.id.iv_play)
    ImageView iv_play;


    public interface DialogListener {
        void onIknowClicked();
        void onDialogDismissed();
    }

    private final SafeHandler handler = new SafeHandler(null);
    private final Runnable dismissTask = this::notifyDismiss;

    /**
     * Calls onDialogDismissed and swallows any exception the listener throws.
     */
    private void notifyDismiss() {
        try {
            DialogListener l = this.listener;
            if (l != null) {
                l.onDialogDismissed();
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.dialog_why_clean, container, false);
        ButterKnife.bind(this,view);
        return view;
    }



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog d = getDialog();
        if (d != null) {
            // A touch outside still cancels, even though the back key is blocked below.
            d.setCanceledOnTouchOutside(true);
            Window w = d.getWindow();
            if (w != null) {
                w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                WindowManager.LayoutParams lp = w.getAttributes();
                // The window spans the screen width, wraps its content height and is centered.
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                lp.gravity = Gravity.CENTER;
                w.setAttributes(lp);

                // The decor view is stretched to fill the window; when it has no layout params
                // yet, new match-parent params are created.
                View dv = w.getDecorView();
                ViewGroup.LayoutParams dlp = dv.getLayoutParams();
                if (dlp != null) {
                    dlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    dlp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    lp.gravity = Gravity.CENTER;
                    dv.setLayoutParams(dlp);
                } else {
                    dv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
            }
            d.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Returning true for KEYCODE_BACK consumes both press and release, so back
                    // never cancels the dialog, while other keys pass through.
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
            });
        }
    }
    @OnClick(R.id.ll_iknow)
    void onClickIknow() {
        if (listener != null) {
            listener.onIknowClicked();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // This runs on every dismissal, including a cancel by touching outside.
        if (listener != null) {
            listener.onDialogDismissed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes any pending dismissTask so that it cannot run after the fragment is destroyed.
        if (this.handler != null) {
            handler.removeCallbacks(dismissTask);
        }
    }

    @Override
    public void show(final FragmentManager manager, final String tag) {
        try {
            // If this instance is already added, or another fragment already holds the tag, a show
            // transaction is committed instead of a new add; commitAllowingStateLoss lets it go
            // through even after state is saved.
            if (this.isAdded() || manager.findFragmentByTag(tag) != null) {
                FragmentTransaction newTransaction = manager.beginTransaction();
                newTransaction.show(this);
                newTransaction.commitAllowingStateLoss();
            } else {
                super.show(manager, tag);
            }
        } catch (Exception ex) {
            // Any failure is only printed, and the dialog is not shown.
            ex.printStackTrace();
        }
    }
}
