package dramerix.adapter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import com.obrinex.fraud.bean.CardAppScanBean;
import com.obrinex.fraud.utils.DensityUtils;
import com.obrinex.fraud.view.base.BaseLinearLayout;

public class AppScanCard extends BaseLinearLayout {

    private TextView titleText;
    private TextView stateText;
    private ProgressBar progressBar;

    private CardAppScanBean data;

    public AppScanCard(Context context) {
        this(context, null);
    }

    public AppScanCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_app_scan;
    }

    @Override
    protected void bindView(View rootView) {
        if (rootView != null) {
            // Width fills the parent while the height is fixed at 37 dp, whatever the content.
            rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(getContext(), 37)));

            titleText = rootView.findViewById(R.id.tv_title);
            stateText = rootView.findViewById(R.id.tv_scan_state);
            progressBar = findViewById(R.id.progress_bar);
        }
    }

    public void setData(CardAppScanBean data) {
        this.data = data;
        bindData(data);
    }

    private void bindData(CardAppScanBean data) {
        if (data != null) {
            titleText.setText(data.getName());
            // 1 = scanning; every other state shows a result background and hides the progress bar
            if (data.getCurState() == 0) {
                stateText.setBackgroundResource(R.drawable.bg_ee1c5d_circle);
                progressBar.setVisibility(INVISIBLE);
            } else if (data.getCurState() == 1) {
                progressBar.setVisibility(VISIBLE);
            } else if (data.getCurState() == 2) {
                stateText.setBackgroundResource(R.drawable.bg_1cee45_circle);
                progressBar.setVisibility(INVISIBLE);
            } else if (data.getCurState() == 3) {
                stateText.setBackgroundResource(R.drawable.card_scan_check_error_shape);
                progressBar.setVisibility(INVISIBLE);
            } else if (data.getCurState() == 4) {
                // States 2 and 4 set the same background, so they look identical on screen.
                stateText.setBackgroundResource(R.drawable.bg_1cee45_circle);
                progressBar.setVisibility(INVISIBLE);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Only the field is reset; the views keep showing the last bound state.
     */
    public void clearData() {
        data = null;
    }
}
