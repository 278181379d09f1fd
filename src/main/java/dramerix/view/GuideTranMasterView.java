/*
 * Builds a guide screen that shows several things: a tip with a random number from the guide
 * config, the last clean score, unit and status from CleanStatusHolder, a waving button and a
 * looping hand animation. All setup happens once in bindView. The three public setters let callers
 * replace the score, unit and status text later, and each skips a null view.
 */
package dramerix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import app.utils.CleanConfigUtils;
import app.utils.CleanStatusHolder;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obrinex.fraud.view.base.BaseFrameLayout;
import com.obrinex.fraud.widget.AnimButton;
import com.dalrevex.clearmaster.bean.GuideConfigBean;

import org.libpag.PAGFile;
import org.libpag.PAGView;

public class GuideTranMasterView extends BaseFrameLayout {

    @BindView(R.id.button) AnimButton  mAnimButton;
    @BindView(R.id.status) TextView    mTvStatus;
    @BindView(R.id.score) TextView    mTvScore;
    @BindView(R.id.score_unit) TextView    mTvScoreUnit;
    @BindView(R.id.tv_tip) TextView mTvTip;
    @BindView(R.id.pag_view_hand) PAGView mPAGHand;

    /**
     * Guide config read once in bindView; when it is null the tip text is left as the layout sets
     * it.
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
    protected void bindView(View view) {
        ButterKnife.bind(view, this);

        config = CleanConfigUtils.getInstance().getGuideConfig();
        if (config != null) {
            String tipText = config.getTransparentNoticeText();
            int randomEndNum = config.getTransparentRandomMaxValue();
            int randomStartNum = config.getTransparentRandomMinValue();
            // Math.random() is in [0, 1), so scaling by max - min + 1, adding min and truncating
            // gives an integer from min to max inclusive; with min 60 and max 80 the range is 21
            // and the result lies between 60 and 80.
            int random = (int) (Math.random() * (randomEndNum - randomStartNum + 1) + randomStartNum);
            String valueStr = random + "";
            // Both placeholders receive the same number.
            String tip = tipText.replace("__RANDOM1__", valueStr).replace("__RANDOM2__",
                    valueStr);
            mTvTip.setText(tip);
        }

        // The home page's last clean status, as MindClearFragment shows it.
        String score = CleanStatusHolder.score;
        String scoreUnit = CleanStatusHolder.unit;
        String status = CleanStatusHolder.status;
        setScoreText(score);
        setScoreUnitText(scoreUnit);
        setStatusText(status);

        mAnimButton.startWave(1, -1, 6);

        // The animation file is loaded from the APK assets by name each time bindView runs.
        PAGFile pagFile = PAGFile.Load(getContext().getAssets(), "tran_guide_clean_hand_animations.pag");
        mPAGHand.setComposition(pagFile);
        mPAGHand.setRepeatCount(-1);
        mPAGHand.play();
    }

    public void setScoreText(String text) {
        if (mTvScore != null) {
            mTvScore.setText(text);
        }
    }

    public void setScoreUnitText(String text) {
        if (mTvScoreUnit != null) {
            mTvScoreUnit.setText(text);
        }
    }

    public void setStatusText(String text) {
        if (mTvStatus != null) {
            mTvStatus.setText(text);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_guide_tran_master;
    }

}
