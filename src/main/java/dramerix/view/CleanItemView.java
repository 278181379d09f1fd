/*
 * A list-row widget with a title, subtitle, left icon, an action button, up to two tag icons, a
 * tag text, an arrow and a bottom line. Values come from the MainListItemView styled attributes or
 * from public setters. bindViews looks up the child views and pushes the stored values into them;
 * in the XML constructor, refresh pushes them again after the attributes are read. Every setter
 * checks that its view was found, so a custom layout passed as layoutId may leave out any child.
 * Most setters ignore empty text and a resource id or color of 0, so those values never clear what
 * is already shown.
 */
package dramerix.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

import com.obrinex.fraud.utils.AppConfig;
import com.obrinex.fraud.utils.DensityUtils;
import com.obrinex.fraud.widget.AnimButton;
import com.dalrevex.clearmaster.R;

public class CleanItemView extends BaseConstraintLayout {

    //可在自定义属性方块中指定
    private String titleText, subtitleText;
    /**
     * Read from the attributes with teal_200 as the fallback; a value of 0 is never applied by
     * setSubtitleTextColor, so the layout's own color stays.
     */
    private int subtitleColor;
    private String buttonText;
    /**
     * Drawable resource id for the button background; main_list_btn_hollow_bg_red when the
     * attribute is absent.
     */
    private int buttonTextColor, buttonBg; //默认桃红
    private int iconRes; // 左侧icon
    private int tagIconRes; // 右侧icon
    /**
     * Values other than 0 and 1 are accepted but show neither tag icon.
     */
    private int tagIconIndex; // 右侧icon 位置  0 第一个图标  1 第二个图标
    private String tagText; //右侧文字
    private boolean showArrow; // 右侧文字下一个按钮样式
    private boolean showLine;
    /**
     * 0 means getLayoutId falls back to main_list_item.
     */
    private int layoutId; //用于其他地方复用CleanItemView

    private TextView titleView;
    private TextView subtitleView;
    private ImageView arrowIcon;
    private View lineView;
    private AnimButton button;
    private ImageView tagIcon;
    private ImageView iconView;
    private TextView tagTextView;
    private ImageView tagIcon2;

    public CleanItemView(Context context) {
        super(context);
    }



    /**
     * getLayoutId reads layoutId, so it is stored before initLayout builds the layout; passing 0
     * gives the default row layout.
     */
    public CleanItemView(Context context, int resId) {
        super(context, false);
        layoutId = resId;
        initLayout(context);
    }

    public CleanItemView(Context context, boolean showBottomLine) {
        super(context, showBottomLine);
    }

    public CleanItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CleanItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by index into the MainListItemView styleable, and each index feeds
        // the field it is assigned to; TypedArray is recycled right after all reads.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MainListItemView);
        titleText = typedArray.getString(11);
        subtitleText = typedArray.getString(8);
        subtitleColor = typedArray.getColor(9, getResources().getColor(android.yoctsxi.axkc.R.color.teal_200));
        buttonText = typedArray.getString(1);
        buttonTextColor = typedArray.getColor(2, getResources().getColor(android.yoctsxi.axkc.R.color.teal_200));
        buttonBg = typedArray.getResourceId(0, android.yoctsxi.axkc.R.drawable.main_list_btn_hollow_bg_red);
        // 0 here makes setIcon and setIconTag skip their views, so the layout's own drawables
        // stay.
        iconRes = typedArray.getResourceId(5, 0);
        showLine = typedArray.getBoolean(7, false);
        showArrow = typedArray.getBoolean(6, false);
        tagIconRes = typedArray.getResourceId(3, 0);
        tagIconIndex = typedArray.getInt(4, 0);
        tagText = typedArray.getString(10);
        typedArray.recycle();

        // bindViews ran in the super constructor, before these values were read, so they are
        // applied to the bound views here.
        refresh();
    }

    @Override
    protected int getLayoutId() {
        // A layoutId of 0 selects the default layout; any other value is used as given.
        return layoutId == 0 ? android.yoctsxi.axkc.R.layout.main_list_item : layoutId;
    }

    @Override
    protected void bindViews(View v) {
        if (v == null) {
            return;
        }
        titleView = v.findViewById(android.yoctsxi.axkc.R.id.item_title);
        setTitle(titleText);
        lineView = v.findViewById(android.yoctsxi.axkc.R.id.item_line);
        setShowLine(showLine);
        subtitleView = v.findViewById(android.yoctsxi.axkc.R.id.item_subtitle);
        setSubtitle(subtitleText);
        setSubtitleTextColor(subtitleColor);
        button = v.findViewById(android.yoctsxi.axkc.R.id.item_button);
        // The button text styling is skipped only when AppConfig.appType is 66 and
        // AppConfig.isEnabled() returns false; in every other case it is applied whenever the
        // button exists.
        if (button != null
                && (66 != AppConfig.appType || AppConfig.isEnabled())) {
            TextView textView = button.getTextView();
            textView.setSingleLine(true);
            textView.setTextColor(getResources().getColor(android.yoctsxi.axkc.R.color.teal_200));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            textView.setGravity(Gravity.CENTER);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setLines(1);
            // 72 dp is turned into pixels for the current screen density, so the button never
            // shrinks below that width even for short labels.
            textView.setMinWidth(DensityUtils.dpToPx(getContext(), 72));
        }
        // Background and text color are applied only together with a non-empty text; with no text
        // the button keeps the layout's look and visibility.
        if (!TextUtils.isEmpty(buttonText)) {
            setButtonText(buttonText);
            setButtonBg(buttonBg);
            setButtonTextColor(buttonTextColor);
        }
        iconView = v.findViewById(android.yoctsxi.axkc.R.id.item_icon);
        setIcon(iconRes);
        arrowIcon = v.findViewById(android.yoctsxi.axkc.R.id.iv_arrow);
        setShowArrow(showArrow);
        tagIcon = v.findViewById(android.yoctsxi.axkc.R.id.iv_tag);
        tagIcon2 = v.findViewById(android.yoctsxi.axkc.R.id.iv_tag2);
        // A tag index of 0 fills iv_tag and 1 fills iv_tag2; the other icon is left untouched.
        setIconTag(tagIconRes, tagIconIndex);
        tagTextView = v.findViewById(android.yoctsxi.axkc.R.id.tv_tag);
        // This runs after the button setup, so a non-empty tag text hides the button even when
        // button text was also given.
        setTextTag(tagText);
    }

    /**
     * Repeats the steps of bindViews without looking up the views again; the title is checked
     * inline with the same rule as setTitle(String).
     */
    private void refresh() {
        if (titleView != null && !TextUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
        }
        if (lineView != null) {
            lineView.setVisibility(showLine ? VISIBLE : INVISIBLE);
        }
        setSubtitle(subtitleText);
        setSubtitleTextColor(subtitleColor);
        if (!TextUtils.isEmpty(buttonText)) {
            setButtonText(buttonText);
            setButtonBg(buttonBg);
            setButtonTextColor(buttonTextColor);
        }
        setIcon(iconRes);
        setShowArrow(showArrow);
        setIconTag(tagIconRes, tagIconIndex);
        setTextTag(tagText);
    }

    /**
     * 0.绑定成功时 及 外部调用更新标题
     */
    public void setTitle(String title) {
        // Null or empty text is ignored, so this cannot clear an existing title.
        if (titleView != null && !TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }


    /**
     * 0.绑定成功时 及 外部调用更改标题
     */
    public void setTitle(int titleResId) {
        if (titleView != null && titleResId != 0) {
            titleView.setText(titleResId);
        }
    }

    /**
     * 0.绑定成功时 及 外部调用更新副标题
     */
    public void setSubtitle(String subTitle) {
        if (subtitleView != null && !TextUtils.isEmpty(subTitle)) {
            subtitleView.setText(subTitle);
        }
    }

    /**
     * 0.绑定成功时 及 外部调用更新副标题
     */
    public void setSubtitle(int subTitleResId) {
        if (subtitleView != null && subTitleResId != 0) {
            subtitleView.setText(subTitleResId);
        }
    }

    /**
     * 0.绑定成功时 及 外部调用更新副标题文字颜色
     */
    public void setSubtitleTextColor(@ColorInt int color) {
        // Color 0 is skipped, so a fully transparent color cannot be set through this method.
        if (subtitleView != null && color != 0) {
            subtitleView.setTextColor(color);
        }
    }

    /**
     * 0.绑定成功时 及 外部调用更新底部线条显隐
     */
    public void setShowLine(boolean hasBottomLine) {
        if (lineView != null) {
            // INVISIBLE keeps the line's space in the layout, so hiding it does not change the row
            // height.
            lineView.setVisibility(hasBottomLine ? VISIBLE: INVISIBLE);
        }
    }

    /**
     * The tag text and the button are treated as alternatives: showing a tag hides the button with
     * GONE. Empty text neither hides the tag view nor brings the button back.
     */
    public void setTextTag(String text) {
        if (tagTextView != null && !TextUtils.isEmpty(text)) {
            tagTextView.setVisibility(View.VISIBLE);
            tagTextView.setText(text);
            if (button != null) {
                button.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 0.绑定成功时 及 外部调用更新左侧icon
     */
    public void setIcon(@DrawableRes int iconResId) {
        if (iconView != null && iconResId != 0) {
            iconView.setImageResource(iconResId);
        }
    }

    /**
     * 0.绑定成功时 及 外部调用更新右侧标签icon
     */
    public void setIconTag(@DrawableRes int iconResId, int index) {
        // Only shows an icon; there is no path here that hides a tag icon once shown.
        if (index == 0) { //tagIcon
            if (tagIcon != null && iconResId != 0) {
                tagIcon.setVisibility(View.VISIBLE);
                tagIcon.setImageResource(iconResId);
            }
        } else if (index == 1) { //tagIcon2
            if (tagIcon2 != null && iconResId != 0) {
                tagIcon2.setVisibility(View.VISIBLE);
                tagIcon2.setImageResource(iconResId);
            }
        }
    }


    /**
     * 设置按钮文字
     */
    public void setButtonText(String buttonText) {
        // Only null is rejected, so an empty string still makes the button visible with no label.
        if (button != null && buttonText != null) {
            button.setVisibility(View.VISIBLE);
            button.getTextView().setText(buttonText);
        }
    }

    /**
     * 设置按钮文字
     */
    public void setButtonText(int buttonTextResId) {
        if (button != null && buttonTextResId != 0) {
            button.setVisibility(View.VISIBLE);
            button.getTextView().setText(buttonTextResId);
        }
    }


    /**
     * 设置按钮背景
     */
    public void setButtonBg(@DrawableRes int buttonBgResId) {
        if (button != null && buttonBgResId != 0) {
            button.setBackgroundResource(buttonBgResId);
        }
    }

    /**
     * 设置按钮字体颜色
     */
    @SuppressLint("ResourceAsColor")
    public void setButtonTextColor(@ColorInt int textColor) {
        // Unlike the subtitle color, 0 is applied here and makes the button text transparent.
        if (button != null ) {
            button.getTextView().setTextColor(textColor);
        }
    }

    /**
     * 设置是否显示右侧箭头
     */
    public void setShowArrow(boolean showArrow) {
        // Shown arrow means the button label aligns to the end beside it; hidden arrow uses GONE
        // and recenters the label.
        if (arrowIcon != null) {
            arrowIcon.setVisibility(showArrow ? View.VISIBLE : View.GONE);
        }
        if (button != null) {
            button.getTextView().setGravity(showArrow ? Gravity.END | Gravity.CENTER_VERTICAL : Gravity.CENTER);
            if (showArrow) {
                // This clears any background set by setButtonBg, which bindViews and refresh call
                // earlier; calling setShowArrow(false) afterwards does not restore it.
                button.setBackground(null);
            }
        }
    }

    /**
     * Forwards to the button's wave animation; both calls do nothing when the layout has no
     * item_button.
     */
    public void startButtonAnim(int time, int len) {
        if (button != null) {
            button.startWaveDefault(time, len);
        }
    }

    public void stopButtonAnim() {
        if (button != null) {
            button.stopWave();
        }
    }
}
