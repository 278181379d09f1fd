/*
 * Dialog explaining which permissions are needed. Its body text carries two tappable titles: one
 * opens the user agreement and the other the privacy policy, both in the app. The confirm and
 * cancel buttons only forward to Listener and do not dismiss the dialog. show reuses an instance
 * that is already added by committing a show transaction instead of adding it again.
 */
package app.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.utils.OpenParams;
import com.obrinex.fraud.utils.OpenUtils;

public class PermissionTipDialog extends DialogFragment {
    TextView titleView;
    TextView subtitleView;

    TextView contentView;
    TextView confirmView;
    TextView cancelView;
    private PermissionTipDialog.Listener listener;

    public static PermissionTipDialog newInstance() {

        PermissionTipDialog dialog = new PermissionTipDialog();
        // An empty Bundle is attached so that getArguments is non-null, though nothing is stored
        // in it.
        dialog.setArguments(new Bundle());
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        Dialog dialog = getDialog();
        // Requesting no title has to happen before the dialog's content is set, which is why it
        // comes first in onCreateView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        dialog.getWindow().setAttributes(lp);
        View view = inflater.inflate(R.layout.dialog_permission_tip, container, false);
        titleView = view.findViewById(R.id.tv_title);
        subtitleView = view.findViewById(R.id.tv_title_sub);
        contentView = view.findViewById(R.id.tv_content);
        confirmView = view.findViewById(R.id.tv_confirm);
        // Buttons are optional in the layout. Any button that is missing is left without a
        // handler.
        if (confirmView != null) {
            confirmView.setOnClickListener(this::onConfirmClick);
        }
        cancelView = view.findViewById(R.id.tv_cancel);
        if (cancelView != null) {
            cancelView.setOnClickListener(this::onCancelClick);
        }
        return view;
    }

    private void onConfirmClick(View view) {
        onConfirm();
    }

    private void onCancelClick(View view) {
        onCancel();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getArguments();
        setAgreementText();
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }


    private void setAgreementText() {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

        // The text must contain the agreement title as its first 《 and the policy title as its
        // last 《. If either marker is missing, indexOf returns -1 and setSpan throws.
        String first = "为了加强产品的稳定性和更佳的个性化服务，需连接网络、获取定位、电话，存储权限。\n\n" +
                " 我们非常重视您的隐私保护和个人信息保护，我们将按照法律法规要求，竭诚保护您的个人信息安全可控，" +
                "为您提供更好的服务。您可以通过阅读《用户协议》和《隐私政策》的全部内容，了解个人信息类型和用途。";
        spannableStringBuilder.append(first);

        final int userStart = first.indexOf("《");
        // If 《用户协议》 starts at index s, then "户协议》" starts at s+2, so the span end is s+2+4 = s+6
        // and the span covers all six characters, brackets included.
        final int userEnd = first.indexOf("户协议》");
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                OpenUtils.openWithParams(new OpenParams(getContext()).setUrl(InitApp.USER_AGREEMENT_URL).setInApp(true));
            }
        }, userStart, userEnd + "户协议》".length(), 0);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#3E7FED")), userStart, userEnd + "户协议》".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        final int priStart = first.lastIndexOf("《");
        // Same scheme: if 《隐私政策》 starts at p, then "策》" is found at p+4, and adding its length
        // gives the end p+6.
        final int priEnd = first.lastIndexOf("策》");
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                OpenUtils.openWithParams(new OpenParams(getContext()).setUrl(InitApp.USER_PRIVACY_URL).setInApp(true));
            }
        }, priStart, priEnd + "策》".length(), 0);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#3E7FED")), priStart, priEnd + "策》".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        // LinkMovementMethod is what routes taps to the ClickableSpans. Without it the titles
        // would be colored but would not respond.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        contentView.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
        // A transparent highlight hides the selection color that a tapped link would otherwise
        // flash.
        contentView.setHighlightColor(Color.TRANSPARENT);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // If the fragment is already added or the tag is taken, the existing fragment is shown
            // through a transaction instead of calling super.show again. Any failure is printed
            // and swallowed.
            if (isAdded() || manager.findFragmentByTag(tag) != null) {
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.show(this);
                transaction.commitAllowingStateLoss();
            } else
                super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Public, so callers can trigger the same listener path as the button. Neither this method nor
     * onCancel dismisses the dialog, and both do nothing without a listener.
     */
    public void onConfirm() {
        if (listener != null)
            listener.onConfirm();
    }

    public void onCancel() {

        if (listener != null)
            listener.onCancel();
    }


    public void setListener(PermissionTipDialog.Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onConfirm();

        void onCancel();
    }

}
