/*
 * Shows one feed item as a fixed-height row: title, body text, an optional image, a divider and a
 * top or hot flag. bindView finds the child views once, setData stores the bean and fills them,
 * and a tap opens the card through OpenCardUtils. onAttachedToWindow reads the stored bean for
 * exposure reporting, so setData should run before the row is attached.
 */
package dramerix.adapter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.feed.bean.CardFeedBean;
import com.obrinex.fraud.utils.OpenCardUtils;
import com.obrinex.fraud.utils.ImageLoader;
import com.obrinex.fraud.utils.DensityUtils;
import com.obrinex.fraud.view.base.BaseRelativeLayout;

public class FeedSingleImageCard extends BaseRelativeLayout {

    private CardFeedBean bean;
    private TextView titleView;
    private TextView contentText;
    private ImageView imageView;
    private View lineView;
    private TextView hotView;

    public FeedSingleImageCard(Context context) {
        this(context, null);
    }

    public FeedSingleImageCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_single_image_feed;
    }

    @Override
    protected void bindView(View rootView) {
        // With no root every view field stays null, which is why bindData checks each one.
        if (rootView == null) {
            return;
        }

        setBackgroundResource(R.drawable.yoyo_ripple_bg);
        // Height is pinned to 100 dp in pixels, so every row is the same height whatever its text.
        rootView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(InitApp.getAppContext(), 100.0F)));
        titleView = rootView.findViewById(R.id.title);
        contentText = rootView.findViewById(R.id.text);
        imageView = rootView.findViewById(R.id.iv_image);
        lineView = rootView.findViewById(R.id.line);
        hotView = rootView.findViewById(R.id.tv_hot);
    }

    public void setData(CardFeedBean data) {
        bean = data;
        bindData(data);
    }

    private void bindData(CardFeedBean data) {

        if (data == null) {
            return;
        }

        if (titleView != null) {
            titleView.setText(data.getTitle());
        }

        if (contentText != null) {
            contentText.setText(data.getText());
        }

        if (imageView != null) {
            // A null image hides the view with GONE; otherwise it is made visible again, since a
            // reused row may have been hidden.
            if (data.getImage() != null) {
                imageView.setVisibility(VISIBLE);
                Context context = getContext();
                ImageLoader.loadImage(context, data.getImage(), imageView, 3, 3);
            } else {
                imageView.setVisibility(GONE);
            }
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
        // Rebound on each setData so a reused row opens the bean it was last given.
        setOnClickListener(v -> onCardClick(data, v));
    }

    private void onCardClick(CardFeedBean bean, View v) {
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
     * Text, flags and the click listener stay as they are until the next setData.
     */
    public void clear() {
        bean = null;
        if (imageView != null) {
            imageView.setImageBitmap(null);
        }
    }
}
