/*
 * A card view that supplies its layout to BaseLinearLayout, keeps the title and state text views,
 * and fills them from a CardInternetBean. It colours the state text by result state, and
 * InternetTestCardHolder drives its setData and clearData calls.
 */
package dramerix.networktest.viewholder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import com.obrinex.fraud.bean.card.CardInternetBean;
import com.obrinex.fraud.view.base.BaseLinearLayout;

public class InternetTestCard extends BaseLinearLayout {

    private CardInternetBean data;
    private TextView titleText;
    private TextView stateText;

    public InternetTestCard(Context context) {
        this(context, null);
    }

    public InternetTestCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_security_internet_test;
    }

    @Override
    protected void bindView(View view) {
        if (view != null) {
            // Makes the inflated content fill the width and wrap its height.
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            titleText = view.findViewById(R.id.tv_title);
            stateText = view.findViewById(R.id.tv_scan_state);
        }
    }

    /**
     * Assumes bindView has already set both text views, since bindData uses them without a null
     * check. A null bean is stored and leaves the views unchanged.
     */
    public void setData(CardInternetBean bean) {
        data = bean;
        bindData(data);
    }

    private void bindData(CardInternetBean bean) {
        if (bean != null) {
            titleText.setText(bean.getTitle());
            stateText.setText(bean.getDesc());
            // States 1 and 2 each pick their own colour resource, and every other value, such as
            // 0, falls through to the last one.
            if (bean.getResultState() == 1) {
                stateText.setTextColor(getResources().getColor(R.color.color_00D168));
            } else if (bean.getResultState() == 2) {
                stateText.setTextColor(getResources().getColor(R.color.uuColorE6));
            } else {
                stateText.setTextColor(getResources().getColor(R.color.uuColor44));
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Drops only the bean reference and leaves the shown text and colour in place.
     */
    public void clearData() {
        data = null;
    }
}
