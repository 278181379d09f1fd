/*
 * Shows one large-image news card from a CardBaiduBigImageBean. bindView caches the child views
 * first, and setData then fills them. setData also records an impression on the bean's CPU data,
 * when there is one, before the views are filled. Tapping the card or its next button opens the
 * same bean through OpenCardUtils. Each attach to a window sends a fixed news-exposure event.
 */
package dramerix.adapter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import com.obrinex.fraud.feed.bean.CardBaiduBigImageBean;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.utils.ImageLoader;
import com.obrinex.fraud.utils.OpenCardUtils;
import com.obrinex.fraud.view.base.BaseRelativeLayout;

public class BaiduBigImageView2 extends BaseRelativeLayout {

    private TextView hotText;
    private TextView titleText;
    private TextView nextButton;
    private ImageView image;
    private CardBaiduBigImageBean data;

    public BaiduBigImageView2(Context context) {
        this(context, null);
    }

    public BaiduBigImageView2(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    protected void bindView(View view) {
        if (view != null) {
            // FrameLayout params with WRAP_CONTENT and CENTER size the root to its content and
            // centre it when the parent is a FrameLayout.
            view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            titleText = view.findViewById(R.id.text);
            image = view.findViewById(R.id.iv_image);
            hotText = view.findViewById(R.id.tv_hot);
            nextButton = view.findViewById(R.id.tv_next);
        }
    }


    /**
     * data must not be null, because getBasicCPUData is called before bindData's own null check,
     * so a null bean throws NullPointerException here.
     */
    public void setData(CardBaiduBigImageBean data) {
        this.data = data;
        // The impression is recorded before the views are filled, and it is skipped when the bean
        // carries no CPU data.
        if (data.getBasicCPUData() != null) {
            data.getBasicCPUData().onImpression(this);
        }
        bindData(data);
    }

    private void bindData(final CardBaiduBigImageBean data) {
        if (data == null) {
            return;
        }
        if (titleText != null) {
            titleText.setText(data.getTitle());
        }
        // The image view is hidden when the bean has no image, so a reused card does not keep a
        // picture from a previous bean.
        if (image != null) {
            if (data.getImage() != null) {
                image.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(getContext(),
                        data.getImage(),
                        image, 1, 3);
            } else {
                image.setVisibility(View.GONE);
            }
        }
        if (hotText != null) {
            // The top flag takes priority: with showTop the label always shows the top text,
            // otherwise it shows the hot text and is visible only when isShowHotTips is true.
            if (data.isShowTop()) {
                hotText.setText(R.string.feed_flag_top);
                hotText.setVisibility(VISIBLE);
            } else {
                hotText.setText(R.string.feed_flag_hot);
                hotText.setVisibility(data.isShowHotTips() ? VISIBLE : GONE);
            }
        }
        // The layout must provide tv_next, because nextButton is used here without the null checks
        // the other views get.
        nextButton.setOnClickListener(v -> onNextClick(data, v));
        // Each bind replaces both listeners, and the lambdas capture this bind's bean, so clicks
        // after a rebind open the new data.
        setOnClickListener(v -> onCardClick(data, v));
    }


    private void onNextClick(CardBaiduBigImageBean data, View v) {
        OpenCardUtils.openCard(getContext(), data);
    }

    private void onCardClick(CardBaiduBigImageBean data, View v) {
        OpenCardUtils.openCard(getContext(), data);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The event is not deduplicated and does not depend on data, so detaching and reattaching
        // the card reports it again.
        EventReporter.reportEventFrom("mz_report_result_news_exposure", "clear_app");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_baidu_big_image_2;
    }
}
