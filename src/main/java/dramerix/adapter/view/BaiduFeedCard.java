/*
 * Shows a single-image feed card built from a CardBaiduFeedBean. bindView styles the root and
 * caches its children. setData records an impression on the bean's CPU data and fills title, text,
 * image, divider and hot label. It also makes the whole card open the bean. onAttachedToWindow
 * reports a card exposure only if that bean has not been reported yet. recycle drops the bean and
 * the bitmap so the card can be rebound.
 */
package dramerix.adapter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.feed.bean.CardBaiduFeedBean;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.utils.DensityUtils;
import com.obrinex.fraud.utils.ImageLoader;
import com.obrinex.fraud.utils.OpenCardUtils;
import com.obrinex.fraud.view.base.BaseRelativeLayout;

public class BaiduFeedCard extends BaseRelativeLayout {


    private TextView titleText;
    private TextView descText;
    private ImageView image;
    private View divider;
    private TextView hotText;
    private CardBaiduFeedBean data;

    public BaiduFeedCard(Context context) {
        this(context, null);
    }

    public BaiduFeedCard(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    protected void bindView(View view) {
        if (view != null) {
            // The ripple background goes on the card itself, and the inflated root is full width
            // with a fixed height.
            setBackgroundResource(R.drawable.yoyo_ripple_bg);
            // The 100dp height is converted to pixels, so the card keeps the same physical size on
            // screens of different density.
            view.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    DensityUtils.dpToPx(InitApp.getAppContext(), 100.0F)));
            titleText = view.findViewById(R.id.title);
            descText = view.findViewById(R.id.text);
            image = view.findViewById(R.id.iv_image);
            divider = view.findViewById(R.id.line);
            hotText = view.findViewById(R.id.tv_hot);
        }
    }

    /**
     * data must be non-null, since getBasicCPUData is called on it before bindData checks for
     * null.
     */
    public void setData(CardBaiduFeedBean data) {
        this.data = data;
        if (data.getBasicCPUData() != null) {
            data.getBasicCPUData().onImpression(this);
        }
        bindData(data);
    }

    private void bindData(final CardBaiduFeedBean data) {
        if (data == null) {
            return;
        }
        if (titleText != null) {
            titleText.setText(data.getTitle());
        }
        if (descText != null) {
            descText.setText(data.getText());
        }
        if (image != null) {
            // A missing image hides the view instead of leaving a bitmap from an earlier bind.
            if (data.getImage() != null) {
                image.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(getContext(),
                        data.getImage(),
                        image, 3, 3);
            } else {
                image.setVisibility(View.GONE);
            }
        }
        if (divider != null) {
            // INVISIBLE rather than GONE keeps the divider's space, so the card's layout is the
            // same whether or not the line shows.
            divider.setVisibility(data.isShowLine() ? View.VISIBLE : View.INVISIBLE);
        }
        if (hotText != null) {
            // With showTop the label always shows the top text; otherwise it shows the hot text
            // and is visible only when isShowHotTips is true.
            if (data.isShowTop()) {
                hotText.setText(R.string.feed_flag_top);
                hotText.setVisibility(VISIBLE);
            } else {
                hotText.setText(R.string.feed_flag_hot);
                hotText.setVisibility(data.isShowHotTips() ? VISIBLE : GONE);
            }
        }
        // The listener captures this bind's bean, so rebinding the card moves clicks to the new
        // data.
        setOnClickListener(v -> onCardClick(data, v));
    }

    private void onCardClick(CardBaiduFeedBean data, View v) {
        OpenCardUtils.openCard(getContext(), data);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The exposure event goes out at most once per bean, guarded by EventReporter.isReported.
        // setData must run before the card is attached, because onExposure is called on the data
        // field directly.
        if (!EventReporter.isReported(data)) {
            data.onExposure("mz_report_other_card_exposure", data.getCardType());
        }

    }

    /**
     * This clears both the bean and the displayed bitmap. After recycle, attaching the card again
     * before a new setData reaches onAttachedToWindow with data null.
     */
    public void recycle() {
        data = null;
        if (image != null) {
            image.setImageBitmap(null);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_baidu_feed;
    }
}
