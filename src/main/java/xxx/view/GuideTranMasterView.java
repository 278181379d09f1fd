/*
 * Builds a guide screen showing score, unit and status texts, a tip from the guide config with a
 * random number filled in, an animated button and a looping hand animation. All of it is set up
 * once in initViews, where ButterKnife binding must come first because every later step uses the
 * bound fields. The three setters can change the texts afterwards.
 */
package xxx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obrinex.fraud.view.base.BaseFrameLayout;
import com.obrinex.fraud.widget.AnimButton;
import com.dalrevex.clearmaster.bean.GuideConfigBean;

import org.libpag.PAGFile;
import org.libpag.PAGView;

import xxx.utils.GuideConfigManager;
import xxx.utils.ScoreTexts;

public class GuideTranMasterView extends BaseFrameLayout {

    @BindView(R.id.button)
    AnimButton mAnimButton;
    @BindView(R.id.status)
    TextView mTvStatus;
    @BindView(R.id.score)
    TextView mTvScore;
    @BindView(R.id.score_unit)
    TextView mTvScoreUnit;
    @BindView(R.id.tv_tip)
    TextView mTvTip;
    @BindView(R.id.pag_view_hand)
    PAGView mPAGHand;
    /**
     * Fetched once in initViews; when it is null the tip text is left as the layout defines it.
     */
    private GuideConfigBean config;

    public GuideTranMasterView(Context context) {
        super(context);
    }

    public GuideTranMasterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GuideTranMasterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_guide_tran_master;
    }

    @Override
    protected void initViews(View itemView) {
        // Must run before any bound field is used, or the following calls hit null fields.
        ButterKnife.bind(itemView, this);
        config = GuideConfigManager.getInstance().getGuideConfig();
        if (config != null) {
            String tip = config.getTransparentNoticeText();
            int maxV = config.getTransparentRandomMaxValue();
            int minV = config.getTransparentRandomMinValue();
            // random value in [minV, maxV] substituted into both placeholders
            int randomV = (int) (Math.random() * (maxV - minV + 1) + minV);
            // Example: with minV 10 and maxV 20, Math.random() * 11 + 10 lies in [10, 21) and the
            // cast truncates it to 10..20; one draw fills both placeholders.
            tip = tip.replace("__RANDOM1__", "" + randomV);
            tip = tip.replace("__RANDOM2__", "" + randomV);
            mTvTip.setText(tip);
        }
        // Reads the static ScoreTexts values at init time; later changes to them show only through
        // these setters.
        setScoreText(ScoreTexts.score);
        setScoreUnitText(ScoreTexts.scoreUnit);
        setStatusText(ScoreTexts.status);
        mAnimButton.startAnim(1, -1, 6);

        PAGFile pagFile = PAGFile.Load(getContext().getAssets(), "tran_guide_clean_hand_animations.pag");
        mPAGHand.setComposition(pagFile);
        // A repeat count of -1 keeps the hand animation looping.
        mPAGHand.setRepeatCount(-1);
        mPAGHand.play();
    }

    /**
     * The null checks make these setters do nothing after unbind has cleared the fields.
     */
    public void setScoreText(String val) {
        if (mTvScore != null) {
            mTvScore.setText(val);
        }
    }

    public void setScoreUnitText(String unit) {
        if (mTvScoreUnit != null) {
            mTvScoreUnit.setText(unit);
        }
    }

    public void setStatusText(String status) {
        if (mTvStatus != null) {
            mTvStatus.setText(status);
        }
    }
}
