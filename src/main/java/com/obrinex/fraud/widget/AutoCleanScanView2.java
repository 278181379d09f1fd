/*
 * Shows a scan result panel with a header (image, number, unit and description) and three items,
 * each with a label, icon, tag image and background image. initViews looks up every child view,
 * stretches the root to fill this frame and builds a shuffled order of the indices 0, 1 and 2.
 * Setters push values straight into the views. Header parts hide on empty or non-positive input,
 * while the description, labels and icons ignore such input and keep what they showed. The error
 * count can also be read back.
 */
package com.obrinex.fraud.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AutoCleanScanView2 extends BaseFrameLayout {
    private static final String TAG = "AutoCleanScanView2";
    private ImageView headerImage;
    private TextView headerNumber;
    private TextView headerUnit;
    private TextView headerDes;
    private TextView contentItem1;
    private TextView contentItem2;
    private TextView contentItem3;
    private ImageView contentIcon1;
    private ImageView contentIcon2;
    private ImageView contentIcon3;
    private ImageView contentTag1;
    private ImageView contentTag2;
    private ImageView contentTag3;
    private ImageView background1;
    private ImageView background2;
    private ImageView background3;
    /**
     * A random permutation of 0, 1 and 2, set when initViews runs.
     */
    private List<Integer> iconOrder;

    private View rootView;
    private int number = 0;
    private int total = 0;
    private int errorCount; //出错数量
    private int dataType;

    public AutoCleanScanView2(Context context) {
        this(context, null);
    }

    public AutoCleanScanView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_auto_clean_scan_normal_content2;
    }

    @Override
    protected void initViews(View rootView) {
        this.rootView = rootView;
        // Replaces the root's layout params so it fills this FrameLayout in both directions.
        rootView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        headerImage = (ImageView) rootView.findViewById(R.id.iv_header);
        headerNumber = (TextView) rootView.findViewById(R.id.tv_header_number);
        headerUnit = (TextView) rootView.findViewById(R.id.tv_header_unit);

        headerDes = (TextView) rootView.findViewById(R.id.tv_header_des);
        contentItem1 = (TextView) rootView.findViewById(R.id.tv_content_item1);
        contentItem2 = (TextView) rootView.findViewById(R.id.tv_content_item2);
        contentItem3 = (TextView) rootView.findViewById(R.id.tv_content_item3);

        contentIcon1 = (ImageView) rootView.findViewById(R.id.iv_content_item1);
        contentIcon2 = (ImageView) rootView.findViewById(R.id.iv_content_item2);
        contentIcon3 = (ImageView) rootView.findViewById(R.id.iv_content_item3);

        contentTag1 = (ImageView) rootView.findViewById(R.id.iv_content_tag1);
        contentTag2 = (ImageView) rootView.findViewById(R.id.iv_content_tag2);
        contentTag3 = (ImageView) rootView.findViewById(R.id.iv_content_tag3);

        background1 = (ImageView) rootView.findViewById(R.id.iv_bg1);
        background2 = (ImageView) rootView.findViewById(R.id.iv_bg2);
        background3 = (ImageView) rootView.findViewById(R.id.iv_bg3);
        // Arrays.asList gives a fixed-size list, which shuffle can still reorder because it only
        // swaps elements.
        iconOrder = Arrays.asList(0, 1, 2);
        Collections.shuffle(iconOrder);
    }

    public AutoCleanScanView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setNumber(int number, int total) {
        // Stores both values without updating any view.
        this.number = number;
        this.total = total;
    }

    public void setErrorCount(int errorCount) {
        this.errorCount = errorCount;
    }

    /**
     * Returns the last value given to setErrorCount, or 0 if it was never called.
     */
    public int getErrorCount() {
        return errorCount;
    }

    public void setNumberText(String text) {
        // Null or empty text hides the number, and non-empty text makes it visible again with the
        // new value.
        if (TextUtils.isEmpty(text)) {
            if (headerNumber != null) headerNumber.setVisibility(GONE);
        } else {
            if (headerNumber != null) {
                headerNumber.setVisibility(VISIBLE);
                headerNumber.setText(text);
            }
        }
    }

    public void setHeaderImage(@DrawableRes int imageRes) {
        // Resource ids are positive, so 0 or less hides the header image instead of clearing it.
        if (imageRes <= 0) {
            if (headerImage != null) headerImage.setVisibility(GONE);
        } else {
            if (headerImage != null) {
                headerImage.setVisibility(VISIBLE);
                headerImage.setImageResource(imageRes);
            }
        }
    }

    public void setUnit(String unit) {
        // Null or empty text hides the unit; a later non-empty unit shows it again.
        if (TextUtils.isEmpty(unit)) {
            if (headerUnit != null) headerUnit.setVisibility(GONE);
        } else {
            if (headerUnit != null) {
                headerUnit.setVisibility(VISIBLE);
                headerUnit.setText(unit);
            }
        }
    }

    /**
     * Applies one color to both the number and the unit.
     */
    public void setNumberColor(@ColorInt int color) {
        if (headerNumber != null) headerNumber.setTextColor(color);
        if (headerUnit != null) headerUnit.setTextColor(color);
    }

    public void setDes(CharSequence des) {
        // Null or empty input is ignored, so the previous description stays.
        if (headerDes != null && !TextUtils.isEmpty(des)) {
            headerDes.setText(des);
        }
    }

    public void setItem1Label(CharSequence label) {
        // Empty labels leave the old text, and the same rule holds for items 2 and 3.
        if (contentItem1 != null && !TextUtils.isEmpty(label)) {
            contentItem1.setText(label);
        }
    }

    public void setItem2Label(CharSequence label) {
        if (contentItem2 != null && !TextUtils.isEmpty(label)) {
            contentItem2.setText(label);
        }
    }

    public void setItem3Label(CharSequence label) {
        if (contentItem3 != null && !TextUtils.isEmpty(label)) {
            contentItem3.setText(label);
        }
    }

    public void setItem1Icon(@DrawableRes int icon) {
        // Non-positive ids are ignored, so item 1 keeps its current image.
        if (contentIcon1 != null && icon > 0) {
            contentIcon1.setImageResource(icon);
        }
    }

    public void setItem2Icon(@DrawableRes int icon) {
        // Same rule as item 1: a non-positive id keeps the current image.
        if (contentIcon2 != null && icon > 0) {
            contentIcon2.setImageResource(icon);
        }
    }

    public void setItem3Icon(@DrawableRes int icon) {
        // Same rule as item 1: a non-positive id keeps the current image.
        if (contentIcon3 != null && icon > 0) {
            contentIcon3.setImageResource(icon);
        }
    }
}
