/*
 * Shows one feed item as a vertical card with a title, body text, three images, a divider and a
 * top or hot flag. bindView sets orientation, side padding and background and finds the child
 * views; setData stores the bean and fills them, and a tap opens the card through OpenCardUtils.
 * onAttachedToWindow reads the stored bean for exposure reporting, so setData should run before
 * the card is attached, and clear releases the bean and all three images.
 */
package dramerix.adapter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.feed.bean.CardFeedBean;
import com.obrinex.fraud.feed.bean.CardThreeImageFeedBean;
import com.obrinex.fraud.utils.OpenCardUtils;
import com.obrinex.fraud.utils.ImageLoader;
import com.obrinex.fraud.utils.DensityUtils;
import com.obrinex.fraud.view.base.BaseLinearLayout;

public class FeedThreeImageCard extends BaseLinearLayout {

    /**
     * Last bean from setData; onAttachedToWindow reads it and clear nulls it.
     */
    private CardFeedBean bean;
    private TextView titleView;
    private TextView textView;
    private ImageView image1View;
    private ImageView image2View;
    private ImageView image3View;
    private View lineView;
    private TextView hotView;

    public FeedThreeImageCard(Context context) {
        this(context, null);
    }

    public FeedThreeImageCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_three_image_feed;
    }

    @Override
    protected void bindView(View rootView) {
        // With no root the view fields stay null, so bindData null-checks each one.
        if (rootView == null) {
            return;
        }

        setOrientation(VERTICAL);
        // 7 dp converted to pixels pads left and right only; top and bottom stay 0.
        int padding = DensityUtils.dp2px(getContext(), 7.0F);
        setPadding(padding, 0, padding, 0);

        setBackgroundResource(R.drawable.yoyo_ripple_bg);
        titleView = rootView.findViewById(R.id.title);
        textView = rootView.findViewById(R.id.text);
        image1View = rootView.findViewById(R.id.iv_image1);
        image2View = rootView.findViewById(R.id.iv_image2);
        image3View = rootView.findViewById(R.id.iv_image3);
        lineView = rootView.findViewById(R.id.line);
        hotView = rootView.findViewById(R.id.tv_hot);
    }

    public void setData(CardThreeImageFeedBean data) {
        bean = data;
        bindData(data);
    }

    private void bindData(CardThreeImageFeedBean data) {

        if (data == null) {
            return;
        }

        if (titleView != null) {
            titleView.setText(data.getTitle());
        }

        if (textView != null) {
            textView.setText(data.getText());
        }

        // Unlike the single-image row, images are never hidden: each slot loads getImage,
        // getImage2 or getImage3 in turn whatever its value.
        if (image1View != null) {
            Context context = getContext();
            ImageLoader.loadImage(context, data.getImage(), image1View, 3, 3);
        }

        if (image2View != null) {
            Context context = getContext();
            ImageLoader.loadImage(context, data.getImage2(), image2View, 3, 3);
        }

        if (image3View != null) {
            Context context = getContext();
            ImageLoader.loadImage(context, data.getImage3(), image3View, 3, 3);
        }

        if (lineView != null) {
            // INVISIBLE keeps the divider's space in the layout.
            lineView.setVisibility(data.isShowLine() ? View.VISIBLE : View.INVISIBLE);
        }

        if (hotView != null) {
            // Top wins over hot: with top false, hot true shows the hot label and hot false hides
            // the flag.
            if (data.isShowTop()) {
                hotView.setText(R.string.feed_flag_top);
                hotView.setVisibility(VISIBLE);
            } else {
                hotView.setText(R.string.feed_flag_hot);
                hotView.setVisibility(data.isShowHotTips() ? VISIBLE : GONE);
            }
        }
        // Rebound on each setData so a reused card opens the bean it was last given.
        setOnClickListener(v -> onCardClick(data, v));
    }

    private void onCardClick(CardThreeImageFeedBean bean, View v) {
        OpenCardUtils.openCard(getContext(), bean);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs on every attach; EventReporter keeps recent card keys, so a reattached card is not
        // reported twice.
        if (!EventReporter.isCardReported(bean)) {
            bean.onExposure("mz_report_other_card_exposure", bean.getCardType());
        }
    }

    /**
     * All three images are blanked so a reused card shows no earlier pictures; text, flags and
     * listener wait for the next setData.
     */
    public void clear() {
        bean = null;
        if (image1View != null) {
            image1View.setImageBitmap(null);
        }
        if (image2View != null) {
            image2View.setImageBitmap(null);
        }
        if (image3View != null) {
            image3View.setImageBitmap(null);
        }
    }
}
