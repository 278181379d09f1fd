/*
 * Shows a CardBaiduBigImageBean in a compact centred layout that has one text line instead of a
 * title plus a body. setData reports the impression on getBasicCPUData when present, then bindData
 * fills the text, image and tag label and sets click listeners. The "next" label and the whole
 * view both open the item via OpenCardUtils.openCard. Every attach reports the same fixed exposure
 * event.
 */
package xxx.adapter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.feed.bean.CardBaiduBigImageBean;
import com.obrinex.fraud.utils.OpenCardUtils;
import com.obrinex.fraud.utils.ImageLoader;
import com.obrinex.fraud.view.base.BaseRelativeLayout;

public class BaiduBigImageView2 extends BaseRelativeLayout {
    private CardBaiduBigImageBean bean;
    private TextView titleView;
    private ImageView imageView;
    private TextView hotView;
    private TextView nextView;

    public BaiduBigImageView2(Context context) {
        this(context, null);
    }

    public BaiduBigImageView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView(View view) {
        if (view != null) {
            // Wrap-content size with Gravity.CENTER centres the view when its parent is a
            // FrameLayout.
            view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            // The bean's title goes into the view with id text, and getText() is never bound here.
            titleView = view.findViewById(R.id.text);
            imageView = view.findViewById(R.id.iv_image);
            hotView = view.findViewById(R.id.tv_hot);
            nextView = view.findViewById(R.id.tv_next);
        }
    }

    public void setData(CardBaiduBigImageBean bean){
        this.bean = bean;
        // The impression is sent first, and only if the bean has the object to send it on.
        if (bean.getBasicCPUData() != null){
            this.bean.getBasicCPUData().onImpression(this);
        }
        bindData(bean);
    }

    private void bindData(final CardBaiduBigImageBean bean){
        if (bean == null){
            return;
        }
        if (titleView != null){
            titleView.setText(bean.getTitle());
        }
        if (imageView != null){
            // Without an image the view is set GONE, leaving just the text and label.
            if (bean.getImage() != null){
                imageView.setVisibility(View.VISIBLE);
                ImageLoader.load(getContext(), bean.getImage(), imageView, 1, 3);
            } else {
                imageView .setVisibility(View.GONE);
            }
        }
        if (hotView != null) {
            // The top label is shown unconditionally. The hot label depends on isShowHotTips, so a
            // bean with neither flag hides the label.
            if (bean.isShowTop()) {
                hotView.setText(R.string.feed_flag_top);
                hotView.setVisibility(View.VISIBLE);
            } else {
                hotView.setText(R.string.feed_flag_hot);
                hotView.setVisibility(bean.isShowHotTips() ? View.VISIBLE : View.GONE);
            }
        }
        // A tap on the label or anywhere on the view does the same thing, opening the captured
        // bean.
        nextView.setOnClickListener(view -> onNextClick(bean, view));
        setOnClickListener(view -> onCardClick(bean, view));
    }

    private void onNextClick(CardBaiduBigImageBean bean, View view){
        OpenCardUtils.openCard(getContext(), bean);
    }

    private void onCardClick(CardBaiduBigImageBean bean, View view){
        OpenCardUtils.openCard(getContext(), bean);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // This fires again on each re-attach, with the same event name and tag.
        EventReporter.reportEvent("mz_report_result_news_exposure", "clear_app");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_baidu_big_image_2;
    }
}
