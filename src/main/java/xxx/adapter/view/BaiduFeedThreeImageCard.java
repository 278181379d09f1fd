/*
 * Shows a CardBaiduThreeImgFeedBean as a vertical row with a title, text, three images side by
 * side, an optional divider line and a tag label. setData stores the bean, reports an impression
 * through getBasicCPUData when present, then bindData fills every view and makes the whole row
 * open the item via OpenCardUtils. On attach, exposure is reported through the bean unless
 * EventReporter.hasExposed says it already was. clear nulls the bean and all three bitmaps so the
 * row can be rebound.
 */
package xxx.adapter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.feed.bean.CardBaiduThreeImgFeedBean;
import com.obrinex.fraud.feed.bean.CardFeedBean;
import com.obrinex.fraud.utils.OpenCardUtils;
import com.obrinex.fraud.utils.DensityUtils;
import com.obrinex.fraud.utils.ImageLoader;
import com.obrinex.fraud.view.base.BaseLinearLayout;

public class BaiduFeedThreeImageCard extends BaseLinearLayout {
    private TextView titleView;
    private TextView textView;
    private ImageView imageView1;
    private ImageView imageView2;
    private ImageView imageView3;
    private View lineView;
    private TextView hotView;

    /**
     * The field is typed as the wider CardFeedBean. setData stores a CardBaiduThreeImgFeedBean in
     * it, and the attach handler needs only the exposure methods reachable through this type.
     */
    private CardFeedBean bean;

    public BaiduFeedThreeImageCard(Context context) {
        this(context, null);
    }

    public BaiduFeedThreeImageCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView(View view) {
        if (view != null) {
            // This layout arranges itself vertically and gets a ripple background, so the title,
            // text and image strip stack and the whole row shows press feedback.
            setOrientation(VERTICAL);

            // The 7dp is converted to pixels and applied on the left and right only. Top and
            // bottom padding stay 0.
            int padding = DensityUtils.dpToPx(InitApp.getAppContext(), 7f);
            setPadding(padding, 0, padding, 0);

            setBackgroundResource(R.drawable.yoyo_ripple_bg);
            titleView = view.findViewById(R.id.title);
            textView = view.findViewById(R.id.text);
            imageView1 = view.findViewById(R.id.iv_image1);
            imageView2 = view.findViewById(R.id.iv_image2);
            imageView3 = view.findViewById(R.id.iv_image3);
            lineView = view.findViewById(R.id.line);
            hotView = view.findViewById(R.id.tv_hot);
        }
    }

    public void setData(CardBaiduThreeImgFeedBean bean){
        this.bean = bean;
        // The impression is reported before binding, only when the bean provides the object.
        if (bean.getBasicCPUData() != null){
            bean.getBasicCPUData().onImpression(this);
        }
        bindData(bean);
    }

    private void bindData(final CardBaiduThreeImgFeedBean bean){
        if (bean == null){
            return;
        }
        if (titleView != null){
            titleView.setText(bean.getTitle());
        }
        if (textView != null){
            textView.setText(bean.getText());
        }

        // Each slot is loaded from its own getter (getImage, getImage2, getImage3). The image
        // views keep their visibility, unlike the single-image cards.
        if (null != imageView1) {
            ImageLoader.load(getContext(), bean.getImage(), imageView1, 3, 3);
        }
        if (imageView2 != null) {
            ImageLoader.load(getContext(), bean.getImage2(), imageView2, 3, 3);
        }
        if (imageView3 != null) {
            ImageLoader.load(getContext(), bean.getImage3(), imageView3, 3, 3);
        }

        if (null != lineView) {
            // INVISIBLE keeps the divider's height reserved when isShowLine is false.
            lineView.setVisibility(bean.isShowLine() ? View.VISIBLE : View.INVISIBLE);
        }
        if (hotView != null) {
            // The top string is always shown when isShowTop is set. Otherwise the hot string shows
            // only if isShowHotTips is true.
            if (bean.isShowTop()) {
                hotView.setText(R.string.feed_flag_top);
                hotView.setVisibility(View.VISIBLE);
            } else {
                hotView.setText(R.string.feed_flag_hot);
                hotView.setVisibility(bean.isShowHotTips() ? View.VISIBLE : View.GONE);
            }
        }
        // The listener holds the bean from this bind, so it still opens that item after clear().
        setOnClickListener(view -> onCardClick(bean, view));
    }

    private void onCardClick(CardBaiduThreeImgFeedBean bean, View view){
        OpenCardUtils.openCard(getContext(), bean);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Exposure uses a fixed event name plus the bean's card type, and is skipped once
        // hasExposed returns true for this bean.
        if (!EventReporter.hasExposed(bean)) {
            bean.onExposure("mz_report_other_card_exposure", bean.getCardType());
        }
    }

    public void clear(){
        // All three image views are emptied, so a rebound row does not keep the previous item's
        // pictures.
        bean = null;
        if (null != imageView1) {
            imageView1.setImageBitmap(null);
        }
        if (null != imageView2) {
            imageView2.setImageBitmap(null);
        }
        if (null != imageView3) {
            imageView3.setImageBitmap(null);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_three_image_feed;
    }
}
