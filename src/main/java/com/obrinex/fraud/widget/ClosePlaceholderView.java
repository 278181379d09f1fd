/*
 * Fills a placeholder card with one of two promotions, deep cleaning or power saving, and makes
 * the view passed to initViews open the matching page through OpenUtils.openUrl. getLayoutId names
 * the layout and initViews fills it in; both override BaseFrameLayout. The choice is made once per
 * initViews call.
 */
package com.obrinex.fraud.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.utils.CleanTypeUtils;
import com.obrinex.fraud.utils.OpenUtils;
import com.obrinex.fraud.utils.RandomUtils;

/**
 * 关闭原生广告出现的占位广告
 */
public class ClosePlaceholderView extends BaseFrameLayout {
    public ClosePlaceholderView(@NonNull Context context) {
        super(context);
    }

    public ClosePlaceholderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ClosePlaceholderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews(View view) {
        ImageView iconView = (ImageView) findViewById(R.id.iv_image);
        TextView textView = (TextView) findViewById(R.id.text);
        TextView button = (TextView) findViewById(R.id.button);
        // When CleanTypeUtils.isInInterval(8, null) holds, the deep-clean card is forced;
        // otherwise RandomUtils.randomInt(0, 1) decides, with 0 meaning deep clean and any other
        // value power saving.
        int random = CleanTypeUtils.isInInterval(8, null) ? 0 : RandomUtils.randomInt(0, 1);
        // Fixed fallback, used only when InitApp has no application context.
        String packageName = "com.dalrevex.masterclear";
        if (InitApp.getAppContext() != null) {
            packageName = InitApp.getAppContext().getPackageName();
        }
        if (random == 0) {
            iconView.setImageResource(R.mipmap.ic_close_ad_deep_clean);
            textView.setText("赶紧给手机来个全面大扫除，让手机顺畅如飞");
            button.setText("立即深度清理");
            // The lambda needs an effectively final copy because packageName may be reassigned
            // above.
            final String finalPackageName = packageName;
            // The click listener goes on the whole view passed in, not on the button text, so a
            // tap anywhere on the card opens the page.
            view.setOnClickListener(v -> openRubbishClean(finalPackageName, v));
        } else {
            iconView.setImageResource(R.mipmap.ic_close_ad_power_optimization);
            textView.setText("耗电太快怎么办？使用耗电优化功能，让手机更持久");
            button.setText("立即省电");
            final String finalPackageName = packageName;
            view.setOnClickListener(v -> openPowerClean(finalPackageName, v));
        }
    }

    private void openRubbishClean(String packageName, View view) {
        final String url = "clearmaster://" + packageName + "/page?pageName=rubbish_clean&need_unlock=true";
        OpenUtils.openUrl(getContext(), url);
    }

    private void openPowerClean(String packageName, View view) {
        // Same scheme and host as the deep-clean link, but it names the power_clean page and adds
        // notice_type=close_placeholder instead of need_unlock.
        final String url = "clearmaster://" + packageName + "/page?pageName=power_clean&notice_type=close_placeholder";
        OpenUtils.openUrl(getContext(), url);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_placeholder_type_ad_close;
    }
}
