/*
 * Shows a scan result panel: a header with image, number, unit and description above three
 * labelled items with icons. initViews looks up the child views in the inflated layout, stretches
 * the root to fill this frame and puts the three item icons into a randomly shuffled list. The
 * setters write straight into those views. Header parts are hidden on empty or non-positive input,
 * while the description and item labels ignore empty input and keep their previous text. A null
 * view turns any setter into a no-op.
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AutoCleanScanView1 extends BaseFrameLayout {
    private static final String TAG = "AutoCleanScanView1";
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
    /**
     * The three item icons in random order, shuffled again on each initViews call.
     */
    private List<ImageView> contentIcons;

    private View rootView;
    private int number = 0;
    private int total = 0;
    private int errorCount; //出错数量
    private int dataType;

    public AutoCleanScanView1(Context context) {
        this(context, null);
    }

    public AutoCleanScanView1(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_auto_clean_scan_normal_content1;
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
        contentIcons = new ArrayList<>();
        contentIcons.add(contentIcon1);
        contentIcons.add(contentIcon2);
        contentIcons.add(contentIcon3);
        // Shuffling changes only the list order; the icons stay where the layout puts them.
        Collections.shuffle(contentIcons);

    }

    public AutoCleanScanView1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    /**
     * Stores both values without updating any view.
     */
    public void setNumber(int number, int total) {
        this.number = number;
        this.total = total;
    }

    public void setErrorCount(int errorCount) {
        this.errorCount = errorCount;
    }

    /**
     * Null or empty text hides the number instead of showing it blank, and non-empty text makes it
     * visible again.
     */
    public void setNumberText(String text) {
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
        // Resource ids are positive, so 0 or less hides the header image.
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
        // Null or empty text hides the unit, and a later non-empty unit makes it visible again.
        if (TextUtils.isEmpty(unit)) {
            if (headerUnit != null) headerUnit.setVisibility(GONE);
        } else {
            if (headerUnit != null) {
                headerUnit.setVisibility(VISIBLE);
                headerUnit.setText(unit);
            }
        }
    }

    public void setNumberColor(@ColorInt int color) {
        // One color goes to both number and unit.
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
        // As with the description, empty labels leave the old text; the same holds for items 2 and
        // 3.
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
}
