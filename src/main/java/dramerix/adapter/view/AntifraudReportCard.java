/*
 * Shows one anti-fraud report card, with a title, a fraud description, an update count and a scan
 * button, all filled from a CardAntifraudReportBean. bindView sets the card's own margins and
 * background and caches the child views. setData stores the bean and writes its fields into those
 * cached views, so it relies on bindView having run first. Tapping the scan button passes the
 * bound bean to OpenCardUtils with the from-card and report flags set.
 */
package dramerix.adapter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.bean.card.CardAntifraudReportBean;
import com.obrinex.fraud.utils.DensityUtils;
import com.obrinex.fraud.utils.OpenCardUtils;
import com.obrinex.fraud.utils.OpenParams;
import com.obrinex.fraud.view.base.BaseLinearLayout;

public class AntifraudReportCard extends BaseLinearLayout {

    private TextView titleText;
    private TextView scanButton;
    private TextView fraudNumText;
    private TextView updateNumText;

    private CardAntifraudReportBean data;

    public AntifraudReportCard(Context context) {
        this(context, null);
    }

    public AntifraudReportCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_security_antifraud_report;
    }

    @Override
    protected void bindView(View rootView) {
        if (rootView != null) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The same 10 dp value becomes the margin on all four sides of the card.
            int margin = DensityUtils.dp2px(InitApp.getAppContext(), 10);
            layoutParams.topMargin = margin;
            layoutParams.bottomMargin = margin;
            layoutParams.leftMargin = margin;
            layoutParams.rightMargin = margin;
            rootView.setLayoutParams(layoutParams);
            rootView.setBackgroundResource(R.drawable.shape_rect_white_radius_6_border_1);

            titleText = rootView.findViewById(R.id.tv_title);
            scanButton = rootView.findViewById(R.id.tv_scan);
            fraudNumText = rootView.findViewById(R.id.tv_anti_fraud_Num);
            updateNumText = rootView.findViewById(R.id.tv_update_Num);
        }
    }

    /**
     * Called with null, only the field is cleared; the views keep whatever an earlier bind wrote.
     */
    public void setData(CardAntifraudReportBean data) {
        this.data = data;
        bindData(data);
    }

    private void bindData(CardAntifraudReportBean data) {
        if (data != null) {
            titleText.setText(data.getTitle());
            fraudNumText.setText(data.getFraudDesc());
            // Appending an empty string makes the argument a String, so setText takes its text
            // overload instead of the int resource-id overload; the button label gets the same
            // conversion.
            updateNumText.setText(data.getUpdateNum() + "");
            scanButton.setText(data.getButtonText() + "");

            // The lambda captures this bean instead of reading the field, so taps still open it
            // after clearData sets the field to null; each bind replaces the previous listener.
            scanButton.setOnClickListener(view -> onScanClick(data, view));
        }
    }

    private void onScanClick(CardAntifraudReportBean bean, View view) {
        if (bean != null) {
            OpenCardUtils.openCard(new OpenParams(getContext())
                    .setCardBean(bean)
                    .setFromCard(true)
                    .setNeedReport(true)
            );
        }
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Only the field is reset; the texts and the click listener stay on screen until the next
     * setData.
     */
    public void clearData() {
        data = null;
    }
}
