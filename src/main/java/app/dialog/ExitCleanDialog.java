/*
 * Full-screen exit prompt whose continue button counts down and then dismisses the dialog by
 * itself. Each user or automatic outcome is reported through Listener. onCreateView binds the
 * views, wires the clicks, starts the countdown and fires onShown, so the listener must be set
 * before the view is created. The back key and the home key become onFinished(2) and onFinished(3)
 * and leave the dialog open. The home-key listener is registered in onCreateView and onResume and
 * removed in onPause and onDestroyView. The countdown is disposed together with the view.
 */
package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.annotation.Nullable;

import dramerix.receiver.HomeKeyReceiver;

import com.obrinex.fraud.LogHelper.Logger;
import com.obrinex.fraud.utils.ConfigUtils;
import com.obrinex.fraud.utils.HomeKeyManager;
import com.obrinex.fraud.utils.RxTimer;
import com.obrinex.fraud.utils.TimeThrottle;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class ExitCleanDialog extends BaseDialogFragment implements View.OnClickListener {
    private static final String TAG = "ExitCleanDialog";
    private ViewGroup contentLayout;
    private ViewGroup dialogContentLayout;
    private Disposable countDownDisposable;
    private TextView titleView;
    private TextView contentView;
    private TextView continueView;
    private TextView backView;
    private String message;
    private String continueText;
    private String backText;
    /**
     * Non-null only while this dialog is registered with HomeKeyManager. It guards against
     * registering or unregistering twice.
     */
    private HomeKeyReceiver.HomeKeyListener homeKeyListener;
    /**
     * Set by either button click. Once set, it stops the end of the countdown from reporting
     * auto_dismiss and dismissing again.
     */
    private boolean userCancelled;

    /**
     * onAction receives "auto_dismiss" from the countdown or "user_cancel" from the continue
     * button. onFinished does not mean the dialog was closed.
     */
    public interface Listener {
        /**
         * 展示
         */
        void onShown();
        void onDismissed();

        void onBackClick();

        /**
         * 操作
         */
        void onAction(String from);

        void onOutsideClick();

        /**
         * 完成
         *
         * @param from 2-返回键拦截，3-home拦截
         */
        void onFinished(int from);
    }

    private Listener listener;

    /**
     * The texts live in plain fields, not in the arguments Bundle, so a fragment that the system
     * recreates starts with them null.
     */
    public static ExitCleanDialog newInstance(String message, String continueText, String backText) {
        ExitCleanDialog dialog = new ExitCleanDialog();
        dialog.message = message;
        dialog.continueText = continueText;
        dialog.backText = backText;
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        View view = inflater.inflate(R.layout.dialog_exit_clean, container, false);
        bindViews(view);
        // Not cancelable, so back presses and outside touches do not close the dialog by
        // themselves. The key listener and the click handler decide what happens instead.
        setCancelable(false);
        getDialog().setOnKeyListener(this::onKey);
        registerHomeKey();
        return view;
    }

    private boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        Logger.info(TAG,"点击了");
        // Only ACTION_UP of the back key is handled, so one press reports once rather than twice.
        // Returning true consumes the event while the dialog stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_UP) {
            if (listener != null) {
                listener.onFinished(2);
            }
            return true;
        }
        return false;
    }

    private void bindViews(View view) {
        contentLayout = view.findViewById(R.id.content);
        dialogContentLayout = view.findViewById(R.id.layout_dialog_content);
        titleView = view.findViewById(R.id.tv_title);
        contentView = view.findViewById(R.id.tv_content);
        continueView = view.findViewById(R.id.tv_continue);
        backView = view.findViewById(R.id.tv_back);
        bindContent();

    }

    private void bindContent() {
        if (contentView != null) {
            contentView.setText(message);
        }
        if (continueView != null) {
            continueView.setText(continueText);
        }

        if(backView != null){
            backView.setText(backText);
        }
        // The layout must contain all four views: unlike the text setters above, these calls are
        // not guarded against null.
        contentLayout.setOnClickListener(this);
        dialogContentLayout.setOnClickListener(this);
        continueView.setOnClickListener(this);
        backView.setOnClickListener(this);
        // The countdown starts, and onShown fires, while the view is still being created, before
        // the window has reached onStart.
        startCountDown();
        if(listener != null){
            listener.onShown();
        }

    }

    private void startCountDown() {
        // Disposes any earlier timer so that two countdowns never write to the button at the same
        // time.
        if (countDownDisposable != null && !countDownDisposable.isDisposed()) {
            countDownDisposable.dispose();
        }
        int second = ConfigUtils.getInstance().getContinueButtonCountdown();
        // A zero or negative configured value falls back to 5 seconds, so the label always starts
        // with a count. For example, a config of 0 shows "<continueText> (5)".
        if (second <= 0) {
            second = 5;
        }
        if (continueView != null) {
            String text = continueText + (second > 0 ? (" (" + second + ")") : " ");
            continueView.setText(text);
        }
        // Each value the timer emits goes to onCountDown on every tick. Errors are only logged,
        // and the label stays as it was.
        countDownDisposable =
                RxTimer
                        .countdown(1L, second, TimeUnit.SECONDS)
                        .subscribe(
                                this::onCountDown
                                , ExitCleanDialog::onCountDownError
                        );
    }

    /**
     * Rewrites the label with the remaining count: 3 gives "<continueText> (3)" and 0 gives the
     * bare text plus a space. At 0 it reports auto_dismiss and dismisses, but only if the dialog
     * is showing, no button was clicked and TimeThrottle reports that its default interval has
     * passed.
     */
    private void onCountDown(Long aLong) throws Exception {
        Logger.debug(TAG, "countDown aLong = " + aLong);
        // If the continue view was never bound, nothing happens, not even the auto-dismiss.
        if (continueView != null) {
            String text = continueText + (aLong > 0 ? (" (" + aLong + ")") : " ");
            continueView.setText(text);
            if (aLong == 0) {
                if (isDialogShowing() && !userCancelled && TimeThrottle.isDefaultIntervalPassed()) {
                    if (listener != null) {
                        listener.onAction("auto_dismiss");
                    }
                    dismiss();
                }
            }
        }
    }

    private static void onCountDownError(Throwable throwable) throws Exception {
        Logger.error("countDown error=" + throwable.getMessage());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Stretches the window to the full screen with no decor padding and a transparent
        // background. It returns early when the dialog or its window is absent.
        final Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        final Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        final View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The listener is told before the superclass handles the dismissal.
        if (listener != null) {
            listener.onDismissed();
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with the removal in onPause. The null guard in registerHomeKey makes this a no-op
        // right after onCreateView has registered.
        registerHomeKey();
    }


    @Override
    public void onPause() {
        super.onPause();
        unregisterHomeKey();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the timer together with the views so that onCountDown no longer writes to a
        // detached button.
        if (countDownDisposable != null && !countDownDisposable.isDisposed()) {
            countDownDisposable.dispose();
        }
        unregisterHomeKey();
    }

    public void setListener(Listener l) {
        this.listener = l;
    }

    @Override
    public void onClick(View v) {
        // Clicks on the root layout count as outside taps. The inner content layout has this
        // listener too but matches no branch, so taps on the card are absorbed.
        if (v.getId() == R.id.content) {
            Logger.info(TAG,"外部点击");
            if (listener != null) {
                listener.onOutsideClick();
            }
            dismiss();
        } else if (v.getId() == R.id.tv_continue) {
            // Continue reports onAction("user_cancel") and blocks the pending auto-dismiss.
            userCancelled = true;
            if (listener != null) {
                listener.onAction("user_cancel");
            }
            dismiss();
        }else if (v.getId() == R.id.tv_back) {
            userCancelled = true;
            if (listener != null) {
                listener.onBackClick();
            }
            dismiss();
        }
    }

    private void registerHomeKey() {
        if (homeKeyListener == null) {
            homeKeyListener = this::onHomeKey;
            HomeKeyManager.getInstance().registerListener(homeKeyListener);
        }
    }

    /**
     * Only reports onFinished(3). The dialog is not dismissed here.
     */
    private void onHomeKey() {
        if (listener != null) {
            listener.onFinished(3);
        }
    }

    private void unregisterHomeKey() {
        if (homeKeyListener != null) {
            HomeKeyManager.getInstance().unregisterListener(homeKeyListener);
            homeKeyListener = null;
        }
    }
}
