/*
 * Shows one big-image feed item from a CardBaiduBigImageBean as a full-width card. initView caches
 * the child views. setData stores the bean, reports an impression through the bean's
 * getBasicCPUData object when one exists, then calls bindData to fill the title, text, image and
 * tag label and to wire the click listeners. Both the "next" label and the card body open the item
 * through OpenCardUtils.openCard. Each attach to a window sends a fixed exposure event, and clear
 * drops the bean and the shown bitmap so the card can be reused.
 */
package xxx.adapter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.feed.bean.CardBaiduBigImageBean;
import com.obrinex.fraud.utils.OpenCardUtils;
import com.obrinex.fraud.utils.ImageLoader;
import com.obrinex.fraud.view.base.BaseRelativeLayout;

public class BaiduBigImageCard extends BaseRelativeLayout {
    private CardBaiduBigImageBean bean;
    private TextView titleView;
    private TextView textView;
    private ImageView imageView;
    private TextView hotView;
    private TextView nextView;

    public BaiduBigImageCard(Context context) {
        this(context, null);
    }

    public BaiduBigImageCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView(View view) {
        if (view != null) {
            // Width fills the parent and height wraps the content, so the card stretches across
            // its container and grows with the title and image.
            view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            titleView = view.findViewById(R.id.title);
            textView = view.findViewById(R.id.text);
            imageView = view.findViewById(R.id.iv_image);
            hotView = view.findViewById(R.id.tv_hot);
            nextView = view.findViewById(R.id.tv_next);
        }
    }

    public void setData(CardBaiduBigImageBean bean){
        this.bean = bean;
        // The impression is reported before binding, and only when the bean carries an object to
        // report it on.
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
        if (textView != null){
            textView.setText(bean.getText());
        }
        if (imageView != null){
            // A null image hides the view with GONE, so it takes no space instead of leaving a
            // blank gap.
            if (bean.getImage() != null){
                imageView.setVisibility(View.VISIBLE);
                ImageLoader.load(getContext(), bean.getImage(), imageView, 1, 3);
            } else {
                imageView .setVisibility(View.GONE);
            }
        }
        if (hotView != null) {
            // The top flag wins. With isShowTop the label reads the top string and is visible.
            // Otherwise it reads the hot string and shows only when isShowHotTips is true, so
            // top=false and hot=false gives GONE.
            if (bean.isShowTop()) {
                hotView.setText(R.string.feed_flag_top);
                hotView.setVisibility(View.VISIBLE);
            } else {
                hotView.setText(R.string.feed_flag_hot);
                hotView.setVisibility(bean.isShowHotTips() ? View.VISIBLE : View.GONE);
            }
        }
        // Each lambda captures the bean passed to bindData, so a click opens that bean even after
        // clear() nulls the field.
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
        // This runs on every attach, not once per bean, so a card scrolled off and back on reports
        // again.
        EventReporter.reportEvent("mz_report_result_news_exposure", "clear_app");
    }

    public void clear(){
        // Nulling the bitmap keeps a reused card from showing the old picture until the next bind.
        bean = null;
        if (null != imageView) {
            imageView.setImageBitmap(null);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_baidu_big_image;
    }
}
