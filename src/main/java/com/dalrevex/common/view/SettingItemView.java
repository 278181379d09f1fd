/*
 * Settings row that inflates a layout chosen by getLayoutId into itself and fills its title,
 * subtitle, icons, background and divider from styled attributes. initView runs only from the two
 * constructors that receive attributes, and each optional element is shown or hidden depending on
 * whether its attribute was supplied. The public setters change the subtitle and the sub icon
 * after construction; they skip their work when those views were not found.
 */
package com.dalrevex.common.view;

import android.cleaner.resources.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;

public class SettingItemView extends ConstraintLayout {

    private ImageView iconView;
    private ImageView subIconView;
    private TextView titleView;
    private TextView subtitleView;
    private View bottomLineView;
    private ImageView tipIconView;

    public SettingItemView(Context context) {
        super(context);
    }

    public SettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public SettingItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // getLayoutId is called here during the superclass constructor, so an override runs before
        // the subclass's own fields are set and must not rely on them.
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        iconView = findViewById(R.id.iv_icon);
        subIconView = findViewById(R.id.iv_sub_icon);
        tipIconView = findViewById(R.id.iv_tip_icon);
        titleView = findViewById(R.id.tv_title);
        subtitleView = findViewById(R.id.tv_subtitle);
        bottomLineView = findViewById(R.id.bottom_line);

        // Indices are positions in the SettingItemView styleable array.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.dalrevex.clearmaster.R.styleable.SettingItemView);
        String title = typedArray.getString(7);
        if (titleView != null) {
            titleView.setText(title);
            int colorTitle = typedArray.getColor(8, getResources().getColor(R.color.secondColorBlack));
            titleView.setTextColor(colorTitle);
        }
        String subTitle = typedArray.getString(4);
        if (subtitleView != null) {
            // An empty or missing subtitle collapses the view with GONE, and its colour is read
            // only when text is shown.
            if (!TextUtils.isEmpty(subTitle)) {
                subtitleView.setVisibility(View.VISIBLE);
                subtitleView.setText(subTitle);
                int colorSubTitle = typedArray.getColor(5, getResources().getColor(R.color.secondColorGray));
                subtitleView.setTextColor(colorSubTitle);
            } else {
                subtitleView.setVisibility(View.GONE);
            }
        }
        // A resource id of 0 means the attribute was not set, so the icon is hidden instead of
        // loaded.
        int icon = typedArray.getResourceId(0, 0);
        if (icon != 0) {
            iconView.setImageResource(icon);
            iconView.setVisibility(View.VISIBLE);
        } else {
            iconView.setVisibility(View.GONE);
        }
        int subIcon = typedArray.getResourceId(3, 0);
        if (subIcon != 0) {
            subIconView.setImageResource(subIcon);
            subIconView.setVisibility(View.VISIBLE);
        } else {
            subIconView.setVisibility(View.GONE);
        }

        int tipIcon = typedArray.getResourceId(6, 0);
        if (tipIcon != 0) {
            tipIconView.setVisibility(View.VISIBLE);
            // The tip icon goes through Glide rather than setImageResource, which also lets
            // animated resources play.
            Glide.with(tipIconView)
                    .load(tipIcon)
                    .into(tipIconView);
        } else {
            tipIconView.setVisibility(View.GONE);
        }

        int selector = typedArray.getResourceId(1, 0);
        // The background is replaced only when a selector is given, so otherwise any background
        // from the layout or style stays.
        if (selector != 0) {
            setBackgroundResource(selector);
        }
        boolean showBottomLine = typedArray.getBoolean(2, false);
        typedArray.recycle();
        // INVISIBLE rather than GONE keeps the divider's space in the layout, so row height does
        // not change.
        bottomLineView.setVisibility(showBottomLine ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Subclasses override this to reuse the same ids and binding with another layout.
     */
    protected int getLayoutId() {
        return R.layout.layout_setting_item_view;
    }


    public void setSubIconVisibility(int visibility) {
        if (subIconView != null) {
            subIconView.setVisibility(visibility);
        }
    }

    /**
     * Showing swaps the sub icon image for the red point; hiding only sets GONE and leaves that
     * image in place.
     */
    public void setShowRedPoint(boolean showPoint) {
        if (subIconView != null) {
            subIconView.setVisibility(showPoint ? View.VISIBLE : View.GONE);
            if (showPoint) {
                subIconView.setImageResource(R.drawable.red_point_with_gap);
            }
        }
    }



    /**
     * Always makes the subtitle visible, even for empty text, overriding the GONE set in initView.
     */
    public void setSubTitle(String subTitle) {
        if (subtitleView != null) {
            subtitleView.setVisibility(View.VISIBLE);
            subtitleView.setText(subTitle);
        }
    }
}
