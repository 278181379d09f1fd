/*
 * Shows a placeholder card: the bean's image as the container background, with the bean's content
 * view centered on it and 20dp margins on each side. setData must run after initViews has found
 * the container.
 */
package dramerix.adapter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.yoctsxi.axkc.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.bean.card.CardPlaceholderBean;
import com.obrinex.fraud.utils.DensityUtils;
import com.obrinex.fraud.widget.BaseFrameLayout;

public class ScanResultPlaceholderView extends BaseFrameLayout {

    FrameLayout container;
    private final Context context;
    private CardPlaceholderBean data;

    public ScanResultPlaceholderView(@NonNull Context context) {
        this(context, null);
    }

    public ScanResultPlaceholderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScanResultPlaceholderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_scan_result_placeholder;
    }

    @Override
    protected void initViews(View view) {
        container = findViewById(R.id.container);
    }

    public void setData(CardPlaceholderBean data) {
        this.data = data;
        bindData(data);
    }

    /**
     * Adds one child on each call without removing earlier ones. The content view must have no
     * parent yet, or addView throws IllegalStateException.
     */
    private void bindData(CardPlaceholderBean data) {
        container.setBackgroundResource(data.getImageId());
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        // The 20dp margins are converted to pixels through the application context.
        layoutParams.leftMargin = layoutParams.rightMargin = DensityUtils.toPx(InitApp.getAppContext(), 20);
        container.addView(data.getContentView(), layoutParams);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

    }
}
