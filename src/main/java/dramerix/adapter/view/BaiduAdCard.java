package dramerix.adapter.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.feed.bean.CardBaiduAdBean;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.utils.FrequencyController;
import com.obrinex.fraud.utils.ImageLoader;
import com.obrinex.fraud.view.base.BaseRelativeLayout;

public class BaiduAdCard extends BaseRelativeLayout {
    private TextView titleText;
    private TextView textView;
    private TextView hotText;
    private ImageView imageView;
    private View line;
    private RelativeLayout normalAdLayout;

    private LinearLayout videoAdLayout;
    private TextView videoTitleText;
    private TextView videoTextView;
    private ImageView videoImageView;
    private TextView videoHotText;
    private View videoLine;

    /**
     * Taps since the last setData; it is reset there and read only by the lock-screen rules.
     */
    private int clickCount;
    /**
     * Becomes true once the over-limit action is recorded; setData does not reset it, so that
     * record happens at most once per card instance.
     */
    private boolean reported;

    private final Object lock = new Object();

    private CardBaiduAdBean data;
    private String scene;

    public BaiduAdCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduAdCard(Context context) {
        this(context, null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_baidu_ad;
    }

    @Override
    protected void bindView(View rootView) {
        if (rootView != null) {
            this.setBackgroundResource(R.drawable.yoyo_ripple_bg);
            rootView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

            normalAdLayout = rootView.findViewById(R.id.normal_ad);
            titleText = rootView.findViewById(R.id.title);
            textView = rootView.findViewById(R.id.text);
            imageView = rootView.findViewById(R.id.iv_image);
            line = rootView.findViewById(R.id.line);
            hotText = rootView.findViewById(R.id.tv_hot);

            videoAdLayout = rootView.findViewById(R.id.video_ad);
            videoTitleText = rootView.findViewById(R.id.video_title);
            videoTextView = rootView.findViewById(R.id.video_text);
            videoImageView = rootView.findViewById(R.id.iv_video_image);
            videoLine = rootView.findViewById(R.id.video_line);
            videoHotText = rootView.findViewById(R.id.tv_video_hot);
        }
    }

    /**
     * data must be non-null, because isVideoChannel is called on it before any check; the unused
     * layout is set GONE so it takes no space.
     */
    public void setData(CardBaiduAdBean data, String scene) {
        this.data = data;
        this.scene = scene;
        clickCount = 0;
        if (data.isVideoChannel()) {
            normalAdLayout.setVisibility(GONE);
            videoAdLayout.setVisibility(VISIBLE);
            bindCardContent(data, videoTitleText, videoTextView, videoImageView, videoLine, videoHotText);
        } else {
            normalAdLayout.setVisibility(VISIBLE);
            videoAdLayout.setVisibility(GONE);
            bindCardContent(data, titleText, textView, imageView, line, hotText);
        }
    }

    private void bindCardContent(CardBaiduAdBean data,
                                 TextView titleText,
                                 TextView textView,
                                 ImageView imageView,
                                 View line,
                                 TextView hotText) {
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
                    imageView.setVisibility(GONE);
                }
            }
            if (line != null) {
                // INVISIBLE keeps the divider's space, so the card height does not change with
                // this flag.
                line.setVisibility(data.isShowLine() ? VISIBLE : INVISIBLE);
            }
            if (hotText != null) {
                // Top takes precedence: a top item always shows the top label, and otherwise the
                // hot label shows only if isShowHotTips is true.
                if (data.isShowTop()) {
                    hotText.setText(R.string.feed_flag_top);
                    hotText.setVisibility(VISIBLE);
                } else {
                    hotText.setText(R.string.feed_flag_hot);
                    hotText.setVisibility(data.isShowHotTips() ? VISIBLE : GONE);
                }
            }
            setOnClickListener(view -> onCardClick(data, view));
        }
    }

    private void onCardClick(CardBaiduAdBean bean, View view) {
        if (bean.getBasicCPUData() != null) {
            clickCount++;
            bean.getBasicCPUData().handleClick(view);
            // The exposure is logged through the field, not through the bean argument; the two are
            // the same object unless setData or clearData changed the field after this listener
            // was set.
            data.onExposure("mz_report_information_page_ad_click", data.getCardType());

            // On the lock screen, the first click and (once) a click over the limit are recorded
            if (TextUtils.equals(scene, "lock_screen")) {
                if (clickCount == 1) {
                    FrequencyController.recordAction(InitApp.getAppContext(), 5, 0);
                } else {
                    if (FrequencyController.isOverClickTimes(InitApp.getAppContext(), clickCount) && !reported) {
                        reported = true;
                        FrequencyController.recordAction(InitApp.getAppContext(), 6, clickCount);
                    }
                }
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // data is dereferenced before any null test, so setData must have run before the card is
        // attached; each attach reports the show event and the impression again.
        if (data.getBasicCPUData() != null) {
            data.onExposure("mz_report_information_page_ad_show", data.getCardType());
            data.getBasicCPUData().onImpression(this);

            if (TextUtils.equals(scene, "lock_screen")) {
                // Action 4 is recorded unless EventReporter already holds an entry keyed by the
                // bean's hash code as a string.
                if (data != null && !EventReporter.hasReported(String.valueOf(data.hashCode()))) {
                    FrequencyController.recordAction(InitApp.getAppContext(), 4, 0);
                }
            }
        }
    }

    /**
     * Drops the bean and the normal layout's bitmap; clickCount and reported keep their values.
     */
    public void clearData() {
        data = null;
        if (imageView != null) {
            imageView.setImageBitmap(null);
        }
    }
}
