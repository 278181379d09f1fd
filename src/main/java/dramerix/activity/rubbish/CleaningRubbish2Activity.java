package dramerix.activity.rubbish;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import dramerix.activity.BaseScanActivity;
import dramerix.activity.security.CommonFinishAd2Activity;

import com.blankj.utilcode.util.BarUtils;
import com.obrinex.fraud.AdSceneMapper.ShowWay;
import com.obrinex.fraud.bean.CleanExtraBean;
import com.obrinex.fraud.utils.NumberParseUtil;
import com.obrinex.fraud.utils.ScanDialogManager;
import com.obrinex.fraud.utils.SizeFormatter;

import org.libpag.PAGFile;
import org.libpag.PAGView;

public class CleaningRubbish2Activity extends BaseScanActivity implements View.OnClickListener {

    private ImageView backIv;
    private TextView sizeTv;
    private TextView unitTv;
    private PAGView animView;
    private TextView descTv;
    private long targetSize;
    private String finishDeepLink;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_clean_rubbish2;
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void initData() {
        setFrom("_clear_garbage");
        finishDeepLink = removeFinishDeepLink();
        BarUtils.setStatusBarColor(this, Build.VERSION.SDK_INT <= Build.VERSION_CODES.M ? getResources().getColor(R.color.color_34D0BC) : 0);
        BarUtils.setStatusBarLightMode(this, false);
        long maxSize = getIntent().getLongExtra(INTENT_EXTRA_MAX_NUM, 529530880L);
        long minSize = getIntent().getLongExtra(INTENT_EXTRA_MIN_NUM, 104857600L);
        targetSize = (long) (Math.random() * (maxSize - minSize) + minSize);
        animView = findViewById(R.id.anim_view);
        backIv = findViewById(R.id.app_back);
        descTv = findViewById(R.id.tv_desc);
        sizeTv = findViewById(R.id.tv_size);
        unitTv = findViewById(R.id.tv_unit);
        backIv.setOnClickListener(this);
        playAnimation();
    }

    private void playAnimation() {
        PAGFile pagFile = PAGFile.Load(getAssets(), "rubbish_clean_animations.pag");
        animView.setComposition(pagFile);
        animView.play();
        animView.addPAGFlushListener(this::updateSizeText);
        animView.addListener(new PAGView.PAGViewListener() {
            @Override
            public void onAnimationStart(PAGView pagView) {
            }

            @Override
            public void onAnimationEnd(PAGView pagView) {
                sizeTv.setText("0");
                if (!adExposed) {
                    CleaningRubbish2Activity.this.onHalfAdExposed();
                }
            }

            @Override
            public void onAnimationCancel(PAGView pagView) {
            }

            @Override
            public void onAnimationRepeat(PAGView pagView) {
            }
        });
    }

    private void updateSizeText() {
        float progress = (float) (1 - animView.getProgress());
        long size = (long) (targetSize * progress);
        String[] size1 = SizeFormatter.formatSizeParts(size);
        sizeTv.setText(size1[0]);
        unitTv.setText(size1[1]);
    }

    public static Intent getIntent(Context context, String maxSize, String minSize, String finishDeepLink, CleanExtraBean extraBean) {
        long lMax = NumberParseUtil.parseIntOrDefault(maxSize, 505) * 1024L * 1024L;
        long lMin = NumberParseUtil.parseIntOrDefault(minSize, 100) * 1024L * 1024L;
        return new Intent(context, CleaningRubbish2Activity.class)
                .putExtra(INTENT_EXTRA_MAX_NUM, lMax)
                .putExtra(INTENT_EXTRA_MIN_NUM, lMin)
                .putExtra("finishDeepLink", finishDeepLink)
                .putExtra("extra_data", extraBean)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, CleaningRubbish2Activity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void setupTransition(boolean hasTransition) {
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void onHalfAdExposed() {
        scanCompleteAndReport();
        if (ScanDialogManager.getInstance().isDialogShowing()) {
            return;
        }

        if (animView != null) {
            animView.stop();
        }
        tryFinishScan();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (animView != null) {
            if (animView.isPlaying()) {
                animView.stop();
            }
            animView.clearAnimation();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.app_back) {
            showExitNotice(1);
        }
    }

    @Override
    protected void onAdClosed(boolean canShowUi) {
        if (extraBean != null && adExposed) {
            extraBean.setShowWay(ShowWay.HALF_AD);
        }
        CommonFinishAd2Activity.start(this, "_clear_garbage", String.valueOf(targetSize), finishDeepLink, extraBean, canShowUi);
    }
}
