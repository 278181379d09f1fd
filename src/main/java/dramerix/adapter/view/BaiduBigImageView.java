package dramerix.adapter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import com.obrinex.fraud.feed.bean.CardBaiduBigImageBean;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.utils.ImageLoader;
import com.obrinex.fraud.utils.OpenCardUtils;
import com.obrinex.fraud.view.base.BaseRelativeLayout;

public class BaiduBigImageView extends BaseRelativeLayout {

    private TextView titleText;
    private TextView textView;
    private ImageView imageView;
    private TextView hotText;
    private TextView nextText;

    private CardBaiduBigImageBean data;

    public BaiduBigImageView(Context context) {
        this(context, null);
    }

    public BaiduBigImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_baidu_big_image;
    }

    @Override
    protected void bindView(View rootView) {
        if (rootView != null) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The gravity in FrameLayout.LayoutParams takes effect only when the parent is a
            // FrameLayout, which then centers the wrapped content.
            layoutParams.gravity = Gravity.CENTER;
            rootView.setLayoutParams(layoutParams);

            titleText = rootView.findViewById(R.id.title);
            textView = rootView.findViewById(R.id.text);
            imageView = rootView.findViewById(R.id.iv_image);
            hotText = rootView.findViewById(R.id.tv_hot);
            nextText = rootView.findViewById(R.id.tv_next);
        }
    }

    public void setData(CardBaiduBigImageBean data) {
        this.data = data;
        // The bean must be non-null even though bindData checks for null later; the impression
        // goes out on every setData call.
        if (data.getBasicCPUData() != null) {
            data.getBasicCPUData().onImpression(this);
        }
        bindData(data);
    }

    private void bindData(CardBaiduBigImageBean data) {
        if (data != null) {
            if (titleText != null) {
                titleText.setText(data.getTitle());
            }
            if (textView != null) {
                textView.setText(data.getText());
            }
            if (imageView != null) {
                if (data.getImage() != null) {
                    imageView.setVisibility(VISIBLE);
                    ImageLoader.loadImage(getContext(), data.getImage(), imageView, 1, 3);
                } else {
                    // With no image the view is set GONE, so only the text takes up space.
                    imageView.setVisibility(GONE);
                }
            }
            if (hotText != null) {
                if (data.isShowTop()) {
                    hotText.setText(R.string.feed_flag_top);
                    hotText.setVisibility(VISIBLE);
                } else {
                    hotText.setText(R.string.feed_flag_hot);
                    // When the item is not marked top, the hot label shows only if isShowHotTips
                    // is true; otherwise it is GONE.
                    hotText.setVisibility(data.isShowHotTips() ? VISIBLE : GONE);
                }
            }
            // nextText has no null check, so the layout must provide tv_next; both taps open the
            // same bean.
            nextText.setOnClickListener(view -> onNextClick(data, view));
            setOnClickListener(view -> onCardClick(data, view));
        }
    }

    /**
     * The two-argument openCard overload takes only the context and the bean, so no OpenParams are
     * built.
     */
    private void onNextClick(CardBaiduBigImageBean bean, View view) {
        OpenCardUtils.openCard(getContext(), bean);
    }

    private void onCardClick(CardBaiduBigImageBean bean, View view) {
        OpenCardUtils.openCard(getContext(), bean);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Logged on every attach, whether or not setData has run.
        EventReporter.reportEventFrom("mz_report_result_news_exposure", "clear_app");
    }

}
