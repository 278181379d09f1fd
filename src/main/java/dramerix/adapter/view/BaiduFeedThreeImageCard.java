/*
 * Shows a feed card with a title, text and three images from a CardBaiduThreeImgFeedBean, as a
 * vertical LinearLayout. bindView sets orientation, padding and background and caches the
 * children. setData records an impression on the bean's CPU data, then fills text, images, divider
 * and hot label, and makes the card open the bean on tap. Card exposure is reported on attach only
 * for a bean not yet reported. recycle releases the bean and all three bitmaps.
 */
package dramerix.adapter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.feed.bean.CardBaiduThreeImgFeedBean;
import com.obrinex.fraud.feed.bean.CardFeedBean;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.utils.DensityUtils;
import com.obrinex.fraud.utils.ImageLoader;
import com.obrinex.fraud.utils.OpenCardUtils;
import com.obrinex.fraud.view.base.BaseLinearLayout;

public class BaiduFeedThreeImageCard extends BaseLinearLayout {


    private TextView titleText;
    private TextView descText;
    private ImageView image1;
    private ImageView image2;
    private ImageView image3;
    private View divider;
    private TextView hotText;
    /**
     * The field is typed as CardFeedBean while setData takes the three-image subtype. Only
     * isReported, onExposure and getCardType are used through this field, in onAttachedToWindow.
     */
    private CardFeedBean data;

    public BaiduFeedThreeImageCard(Context context) {
        this(context, null);
    }

    public BaiduFeedThreeImageCard(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    protected void bindView(View view) {
        if (view != null) {
            setOrientation(VERTICAL);
            // 7dp is converted to pixels and applied only to the left and right, so the images
            // line up inside the card edges while the top and bottom stay flush.
            int p = DensityUtils.dpToPx(InitApp.getAppContext(), 7.0F);
            setPadding(p, 0, p, 0);
            setBackgroundResource(R.drawable.yoyo_ripple_bg);
            titleText = view.findViewById(R.id.title);
            descText = view.findViewById(R.id.text);
            image1 = view.findViewById(R.id.iv_image1);
            image2 = view.findViewById(R.id.iv_image2);
            image3 = view.findViewById(R.id.iv_image3);
            divider = view.findViewById(R.id.line);
            hotText = view.findViewById(R.id.tv_hot);
        }
    }

    /**
     * data must be non-null: getBasicCPUData is called before bindData's null check.
     */
    public void setData(CardBaiduThreeImgFeedBean data) {
        this.data = data;
        if (data.getBasicCPUData() != null) {
            data.getBasicCPUData().onImpression(this);
        }
        bindData(data);
    }

    private void bindData(final CardBaiduThreeImgFeedBean data) {
        if (data == null) {
            return;
        }
        if (titleText != null) {
            titleText.setText(data.getTitle());
        }
        if (descText != null) {
            descText.setText(data.getText());
        }
        // Unlike the single-image cards, the three image views are never hidden. Each is loaded
        // whenever the view exists, with whatever URL the bean returns for that slot.
        if (image1 != null) {
            ImageLoader.loadImage(getContext(),
                    data.getImage(),
                    image1, 3, 3);
        }
        if (image2 != null) {
            ImageLoader.loadImage(getContext(),
                    data.getImage2(),
                    image2, 3, 3);
        }
        if (image3 != null) {
            ImageLoader.loadImage(getContext(),
                    data.getImage3(),
                    image3, 3, 3);
        }
        // INVISIBLE keeps the divider's space, so the card height does not change with isShowLine.
        if (divider != null) {
            divider.setVisibility(data.isShowLine() ? View.VISIBLE : View.INVISIBLE);
        }
        if (hotText != null) {
            // showTop always shows the top label; otherwise the hot label appears only when
            // isShowHotTips is true.
            if (data.isShowTop()) {
                hotText.setText(R.string.feed_flag_top);
                hotText.setVisibility(VISIBLE);
            } else {
                hotText.setText(R.string.feed_flag_hot);
                hotText.setVisibility(data.isShowHotTips() ? VISIBLE : GONE);
            }
        }
        // The lambda captures this bind's bean, so a rebind redirects clicks to the new data.
        setOnClickListener(v -> onCardClick(data, v));
    }

    private void onCardClick(CardBaiduThreeImgFeedBean data, View v) {
        OpenCardUtils.openCard(getContext(), data);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The exposure event fires at most once per bean. setData must have run before attach,
        // since onExposure is called on the field directly.
        if (!EventReporter.isReported(data)) {
            data.onExposure("mz_report_other_card_exposure", data.getCardType());
        }

    }

    /**
     * All three bitmaps are cleared along with the bean, so a recycled card shows no old pictures
     * and holds no reference to the old data.
     */
    public void recycle() {
        data = null;
        if (image1 != null) {
            image1.setImageBitmap(null);
        }
        if (image2 != null) {
            image2.setImageBitmap(null);
        }
        if (image3 != null) {
            image3.setImageBitmap(null);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_three_image_feed;
    }
}
