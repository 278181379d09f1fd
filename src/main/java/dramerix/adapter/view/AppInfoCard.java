package dramerix.adapter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import com.obrinex.fraud.bean.card.CardBlackAppBean;
import com.obrinex.fraud.utils.OpenCardUtils;
import com.obrinex.fraud.utils.OpenParams;
import com.obrinex.fraud.view.base.BaseLinearLayout;

public class AppInfoCard extends BaseLinearLayout {

    private TextView nameText;
    private TextView infoText;
    private ImageView iconView;
    private TextView operationText;

    private CardBlackAppBean data;

    public AppInfoCard(Context context) {
        this(context, null);
    }

    public AppInfoCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_security_app_scan_result;
    }

    @Override
    protected void bindView(View rootView) {
        if (rootView != null) {
            rootView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

            nameText = rootView.findViewById(R.id.tv_app_name);
            infoText = rootView.findViewById(R.id.tv_app_info);
            iconView = rootView.findViewById(R.id.iv_app_icon);
            operationText = rootView.findViewById(R.id.tv_operation);
        }
    }

    /**
     * The field must be assigned before bindData runs, because bindData reads the icon through
     * this.data, not through its parameter.
     */
    public void setData(CardBlackAppBean data) {
        this.data = data;
        bindData(data);
    }

    private void bindData(CardBlackAppBean data) {
        if (data != null) {
            nameText.setText(data.getAppName());
            // this.data and the data parameter are the same object here, since setData assigns the
            // field just before the call.
            if (this.data.getIcon() != null) {
                // If the bean has no icon, the image view keeps whatever drawable an earlier bind
                // left in it.
                iconView.setImageDrawable(this.data.getIcon());
            }
            // The listener sits on the card itself, so a tap anywhere on it opens the bean
            // captured here.
            setOnClickListener(view -> onCardClick(data, view));
        }
    }

    private void onCardClick(CardBlackAppBean bean, View view) {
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
     * Clearing the drawable releases the icon; the name text and the click listener remain.
     */
    public void clearData() {
        data = null;
        if (iconView != null) {
            iconView.setImageDrawable(null);
        }
    }
}
