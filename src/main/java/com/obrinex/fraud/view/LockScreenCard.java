/*
 * Shows a result card whose title and description depend on a type key. update builds a title with
 * the count from desMsg highlighted in a colour resource. It then writes the title and description
 * to the text views found in bindView. Two keys are recognised, and any other clears both texts.
 */
package com.obrinex.fraud.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.view.base.BaseFrameLayout;

public class LockScreenCard extends BaseFrameLayout {

    private TextView titleText;
    private TextView descText;
    private ImageView backgroundImage;

    public LockScreenCard(Context context) {
        super(context);
    }

    public LockScreenCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_lock_screen_card;
    }

    @Override
    protected void bindView(View view) {
        // Looked up on this card itself rather than on the inflated view passed in.
        titleText = findViewById(R.id.tv_finish_title);
        descText = findViewById(R.id.tv_finish_desc);
        backgroundImage = findViewById(R.id.iv_top_background);
    }

    /**
     * With no message, the count shows as the text "null".
     */
    public void update(String type) {
        update(type, null);
    }

    /**
     * type must be non-null, since a switch on a null String throws NullPointerException.
     */
    public void update(String type, String desMsg) {
        CharSequence title = null;
        String desc = null;

        switch (type) {
            case "_desk_check": {
                String killNum = desMsg + "个桌面插件";
                // Example: desMsg "3" gives killNum "3个桌面插件" and the title "已清理3个桌面插件". indexOf
                // returns 3 and the length is 6, so the colour span covers indices 3 to 9.
                String finalTitle = String.format("已清理%1$1s", killNum);

                title = new SpannableString(finalTitle);
                int start = finalTitle.indexOf(killNum);
                int end = start + killNum.length();
                ((SpannableString) title).setSpan(new ForegroundColorSpan(InitApp.getAppContext().
                        getResources().getColor(R.color.color_FF4907)), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                desc = "定期清理，远离桌面弹框干扰";
                break;
            }
            case "_lock_screen_check": {
                // Example: desMsg "12" gives killNum "12个" and the title "已清理12个锁屏插件", so the span
                // runs from 3 to 6 and colours only the count and its unit.
                String killNum = desMsg + "个";
                String finalTitle = String.format("已清理%1$1s锁屏插件", killNum);

                title = new SpannableString(finalTitle);
                int start = finalTitle.indexOf(killNum);
                int end = start + killNum.length();
                ((SpannableString) title).setSpan(new ForegroundColorSpan(InitApp.getAppContext().
                        getResources().getColor(R.color.color_FF4907)), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                desc = "定期清理，远离信息流干扰";
                break;
            }
            // An unknown type leaves title and desc null, which clears both views below.
            default:
                break;
        }

        // The null checks cover update being called before bindView has found the views.
        if (titleText != null) {
            titleText.setText(title);
        }
        if (descText != null) {
            descText.setText(desc);
        }
    }
}
