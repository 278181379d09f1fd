/*
 * Shows an empty scan-result card whose illustration, title and button text come from a
 * CardEmptyBean. Attaching the view reports an exposure event; pressing the button reports a
 * click, opens the default news page in WebViewActivity and closes the hosting activity.
 */
package dramerix.adapter.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import dramerix.activity.WebViewActivity;

import com.obrinex.fraud.bean.card.CardEmptyBean;
import com.obrinex.fraud.AdSceneMapper.ShowWay;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.widget.BaseFrameLayout;

public class ScanResultEmptyView extends BaseFrameLayout {

    ImageView illustrationView;
    TextView titleView;
    Button actionButton;
    private final Context context;
    private CardEmptyBean bean;

    public ScanResultEmptyView(Context context) {
        this(context, null);
    }

    public ScanResultEmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScanResultEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    protected void initViews(View v) {
        // bindData uses all three views without null checks, so setData requires each id to be
        // present in the layout.
        illustrationView = findViewById(R.id.iv);
        titleView = findViewById(R.id.tv_title);
        actionButton = findViewById(R.id.btn);
        if (actionButton != null) {
            actionButton.setOnClickListener(this::onButtonClick);
        }
    }

    private void onButtonClick(View view) {
        onActionClick();
    }

    public void setData(CardEmptyBean cardEmptyBean) {
        bean = cardEmptyBean;
        bindData(cardEmptyBean);
    }

    private void bindData(final CardEmptyBean cardEmptyBean) {
        illustrationView.setImageResource(cardEmptyBean.getIllustration());
        titleView.setText(cardEmptyBean.getTitle());
        actionButton.setText(cardEmptyBean.getButtonText());
    }

    void onActionClick() {
        EventReporter.report("mz_report_result_default_news_click");

        // The page is started from the application context before the activity closes; on Lollipop
        // and later finishAndRemoveTask also removes its task from recents.
        if (context != null) {
            WebViewActivity.start(context.getApplicationContext(), ShowWay.DEFAULT_NEWS, false);
        }
        if (context instanceof Activity) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ((Activity) context).finishAndRemoveTask();
            } else {
                ((Activity) context).finish();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_scan_result_empty;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Reported on every attach, so a view that is detached and attached again counts again.
        EventReporter.report("mz_report_result_default_news_exposure");
    }
}
