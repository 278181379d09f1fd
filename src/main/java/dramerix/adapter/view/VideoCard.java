/*
 * Shows a feed card for a video item, with title, text, optional image, divider and a top or hot
 * badge, and opens the item when tapped. setData first reports an impression through
 * getBasicCPUData when it is present, then binds the fields. onAttachedToWindow reports an
 * exposure event for the bean unless EventReporter already counts it as exposed. clearData drops
 * the bean and the image bitmap.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obrinex.fraud.feed.bean.CardBaiduVideoBean;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.utils.ImageLoader;
import com.obrinex.fraud.utils.OpenCardUtils;
import com.obrinex.fraud.view.base.BaseRelativeLayout;

public class VideoCard extends BaseRelativeLayout {
    private TextView titleView;
    private TextView textView;
    private ImageView imageView;
    private View lineView;
    private TextView hotView;
    private CardBaiduVideoBean cardBean;

    @Override
    protected int getLayoutId() {
        return R.layout.card_video;
    }

    public VideoCard(@NonNull Context context) {
        this(context, null);
    }

    public VideoCard(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void bindView(View view) {
        if (view != null) {
            // The ripple background is on the card itself, since the click listener is set on this
            // view too.
            setBackgroundResource(R.drawable.yoyo_ripple_bg);
            view.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            titleView = view.findViewById(R.id.title);
            textView = view.findViewById(R.id.text);
            imageView = view.findViewById(R.id.iv_image);
            lineView = view.findViewById(R.id.line);
            hotView = view.findViewById(R.id.tv_hot);
        }
    }

    public void setData(CardBaiduVideoBean data) {
        cardBean = data;
        // data is read here before bindData's null check, so setData needs a non-null bean.
        if (data.getBasicCPUData() != null) {
            data.getBasicCPUData().onImpression(this);
        }
        bindData(data);
    }

    private void bindData(CardBaiduVideoBean data) {
        if (data != null) {
            if (titleView != null) {
                titleView.setText(data.getTitle());
            }
            if (textView != null){
                textView.setText(data.getText());
            }
            if (imageView != null){
                if (data.getImage() != null){
                    imageView.setVisibility(VISIBLE);
                    ImageLoader.loadImage(getContext(), data.getImage(), imageView, 1, 3);
                } else imageView.setVisibility(GONE);
            }
            // INVISIBLE rather than GONE keeps the divider's space, so cards with and without a
            // line have the same height.
            if (lineView != null) lineView.setVisibility(data.isShowLine() ? VISIBLE : INVISIBLE);
            if (hotView != null){
                // The top badge wins over the hot badge. With showTop false and showHotTips false,
                // the badge is GONE. With showTop false and showHotTips true, it shows the hot
                // flag.
                if (data.isShowTop()){
                    hotView.setText(R.string.feed_flag_top);
                    hotView.setVisibility(VISIBLE);
                } else {
                    hotView.setText(R.string.feed_flag_hot);
                    hotView.setVisibility(data.isShowHotTips() ? VISIBLE : View.GONE);
                }
            }
            // The listener is set again on each bind, so it always opens the most recently bound
            // bean.
            setOnClickListener(view -> onCardClick(data, view));
        }
    }

    private void onCardClick(CardBaiduVideoBean cardBaiduVideoBean, View view) {
        OpenCardUtils.openCard(getContext(), cardBaiduVideoBean);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // This runs only after setData has set cardBean, and the isExposed check keeps
        // re-attaching the same bean from reporting it again.
        if (!EventReporter.isExposed(cardBean)) {
            cardBean.onExposure("mz_report_other_card_exposure", cardBean.getCardType());
        }
    }

    /**
     * Clears the bitmap along with the bean so the next bind does not briefly show the old image.
     */
    public void clearData() {
        cardBean = null;
        if (imageView != null){
            imageView.setImageBitmap(null);
        }
    }
}
