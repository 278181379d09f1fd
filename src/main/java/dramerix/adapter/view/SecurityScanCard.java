/*
 * One row of a security-scan list, made of a status dot, the item name, a spinner, a result view
 * and a tip text. bindView fixes the row at 50dp high and looks up the children. setData then
 * hands the bean to updateState, which switches visibility, selected flags and texts for one of
 * five numbered states.
 */
package dramerix.adapter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obrinex.fraud.bean.CardSecurityScanBean;
import com.obrinex.fraud.utils.DensityUtils;
import com.obrinex.fraud.view.base.BaseLinearLayout;

public class SecurityScanCard extends BaseLinearLayout {
    private TextView pointView;
    private TextView titleView;
    private TextView stateView;
    private ProgressBar progressBar;
    private TextView tipView;
    public SecurityScanCard(@NonNull Context context) {
        this(context, null);
    }

    public SecurityScanCard(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private CardSecurityScanBean data;

    @Override
    protected void bindView(View view) {
        if (view != null) {
            // Every row is full width and 50dp high, whatever the layout file says.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.toPx(getContext(), 50));
            view.setLayoutParams(layoutParams);
            pointView = view.findViewById(R.id.tv_point);
            titleView = view.findViewById(R.id.tv_title);
            stateView = view.findViewById(R.id.tv_scan_state);
            tipView = view.findViewById(R.id.tv_scan_tip);
            progressBar = findViewById(R.id.progress_bar);
        }
    }

    public void setData(CardSecurityScanBean data) {
        this.data = data;
        updateState(data);
    }

    /**
     * A null bean or a state outside 0 to 4 leaves every view as it was. Each state sets all four
     * visibilities, but the other properties are only partly set. For example, state 1 keeps the
     * dot background and selected flag from before.
     */
    private void updateState(CardSecurityScanBean data) {
        if (data != null) {
            titleView.setText(data.getName());
            // 0: waiting, 1: scanning, 2: success, 3: danger, 4: handled
            if (data.getCurState() == 0) {
                pointView.setBackgroundResource(R.drawable.card_scan_check_ready_shape);
                progressBar.setVisibility(View.INVISIBLE);
                pointView.setVisibility(View.VISIBLE);
                stateView.setVisibility(View.INVISIBLE);
                stateView.setSelected(false);
                tipView.setVisibility(View.VISIBLE);
                pointView.setSelected(false);
                tipView.setText("等待中");
            } else if (data.getCurState() == 1) {
                // Scanning swaps the dot for the spinner in the same place and shows the scanning
                // tip.
                progressBar.setVisibility(View.VISIBLE);
                pointView.setVisibility(View.INVISIBLE);
                stateView.setVisibility(View.INVISIBLE);
                tipView.setVisibility(View.VISIBLE);
                tipView.setText("检查中");
            } else if (data.getCurState() == 2) {
                pointView.setBackgroundResource(R.drawable.card_scan_check_success_shape);
                // The selected flag is true only for success. Apart from the dot background, it is
                // the only thing that differs between the result view of state 2 and that of state
                // 3.
                stateView.setSelected(true);
                stateView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                pointView.setVisibility(View.VISIBLE);
                tipView.setVisibility(View.INVISIBLE);
            } else if (data.getCurState() == 3){
                stateView.setSelected(false);
                stateView.setVisibility(View.VISIBLE);
                pointView.setBackgroundResource(R.drawable.card_scan_check_error_shape);
                progressBar.setVisibility(View.INVISIBLE);
                pointView.setVisibility(View.VISIBLE);
                tipView.setVisibility(View.INVISIBLE);
            } else if (data.getCurState() == 4){
                pointView.setBackgroundResource(R.drawable.card_scan_check_ready_shape);
                // Only state 4 sets the tip text color, and no other branch changes it back.
                tipView.setTextColor(getResources().getColor(R.color.color_00D168));
                progressBar.setVisibility(View.INVISIBLE);
                pointView.setVisibility(View.VISIBLE);
                stateView.setVisibility(View.INVISIBLE);
                stateView.setSelected(false);
                tipView.setVisibility(View.VISIBLE);
                pointView.setSelected(false);
                tipView.setText("已处理");
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Only drops the bean; the views keep the last state shown.
     */
    public void clearData() {
        data = null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_security_scan;
    }
}
