/*
 * Shows a CardBaiduFeedBean as a fixed-height list row with a ripple background, a single image
 * and an optional divider line. setData stores the bean, reports an impression on getBasicCPUData
 * when present, then bindData fills the views and makes the whole row open the item through
 * OpenCardUtils. Unlike the big-image cards, attaching reports exposure through the bean itself
 * and only while EventReporter.hasExposed is false for it. clear drops the bean and the bitmap for
 * reuse.
 */
package xxx.adapter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.feed.bean.CardBaiduFeedBean;
import com.obrinex.fraud.utils.OpenCardUtils;
import com.obrinex.fraud.utils.DensityUtils;
import com.obrinex.fraud.utils.ImageLoader;
import com.obrinex.fraud.view.base.BaseRelativeLayout;

public class BaiduFeedCard extends BaseRelativeLayout {
    private CardBaiduFeedBean bean;
    private TextView titleView;
    private TextView textView;
    private ImageView imageView;
    private View lineView;
    private TextView hotView;

    public BaiduFeedCard(Context context) {
        this(context, null);
    }

    public BaiduFeedCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView(View view) {
        if (view != null) {
            // The ripple background goes on this layout, so the press feedback covers the whole
            // row that receives the click.
            setBackgroundResource(R.drawable.yoyo_ripple_bg);
            // The row is full width and a fixed 100dp tall, converted to pixels with the
            // application context, so rows stay even whatever the text length.
            view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(InitApp.getAppContext(), 100.0F)));
            titleView = view.findViewById(R.id.title);
            textView = view.findViewById(R.id.text);
            imageView = view.findViewById(R.id.iv_image);
            lineView = view.findViewById(R.id.line);
            hotView = view.findViewById(R.id.tv_hot);
        }
    }

    public void setData(CardBaiduFeedBean bean){
        this.bean = bean;
        if (bean.getBasicCPUData() != null){
            this.bean.getBasicCPUData().onImpression(this);
        }
        bindData(bean);
    }

    private void bindData(final CardBaiduFeedBean bean){
        if (bean == null){
            return;
        }
        if (titleView != null){
            titleView.setText(bean.getTitle());
        }
        if (textView != null){
            textView.setText(bean.getText());
        }
        if (imageView != null){
            // A null image collapses the image view with GONE, letting the text use the space.
            if (bean.getImage() != null){
                imageView.setVisibility(View.VISIBLE);
                ImageLoader.load(getContext(), bean.getImage(), imageView, 3, 3);
            } else {
                imageView .setVisibility(View.GONE);
            }
        }
        if (null != lineView) {
            // INVISIBLE rather than GONE keeps the divider's space, so row height does not change
            // when the line is hidden.
            lineView.setVisibility(bean.isShowLine() ? View.VISIBLE : View.INVISIBLE);
        }
        if (hotView != null) {
            // The top flag forces the label visible. Otherwise the hot label follows
            // isShowHotTips.
            if (bean.isShowTop()) {
                hotView.setText(R.string.feed_flag_top);
                hotView.setVisibility(View.VISIBLE);
            } else {
                hotView.setText(R.string.feed_flag_hot);
                hotView.setVisibility(bean.isShowHotTips() ? View.VISIBLE : View.GONE);
            }
        }
        // The row itself is the click target, and the listener captures the bean from this bind.
        setOnClickListener(view -> onCardClick(bean, view));
    }

    private void onCardClick(CardBaiduFeedBean bean, View view){
        OpenCardUtils.openCard(getContext(), bean);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Exposure is sent only when hasExposed(bean) is false, using a fixed event name and the
        // bean's card type, so a repeated attach need not repeat the report.
        if (!EventReporter.hasExposed(bean)) {
            bean.onExposure("mz_report_other_card_exposure", bean.getCardType());
        }
    }

    public void clear(){
        // Dropping the bean and the bitmap lets the row be rebound without keeping the old item.
        bean = null;
        if (null != imageView) {
            imageView.setImageBitmap(null);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_baidu_feed;
    }
}
