/*
 * A list-row view showing a title, subtitle, icon, arrow, tag icons or tag text and an animated
 * button. The base constructor inflates the layout and calls bindViews, which finds the child
 * views and pushes the current field values through the setters. The XML constructor then parses
 * the attributes into fields, and applyState pushes them again. Most setters do nothing when their
 * view is absent or the value is empty or zero, so they can set content but not clear it. A text
 * tag hides the button, and showing the arrow right-aligns the button text and removes its
 * background.
 */
package xxx.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrinex.fraud.utils.ConfigUtils;
import com.obrinex.fraud.utils.DensityUtils;
import com.obrinex.fraud.widget.AnimButton;
import com.dalrevex.clearmaster.R;

public class CleanItemView extends BaseConstraintLayout {
    private int layoutId;
    /**
     * View references are assigned from bindViews during the super constructor. An initializer
     * here would run after super returns and reset them to null.
     */
    private TextView titleView;
    private TextView subtitleView;
    private ImageView iconView;
    private ImageView arrowView;

    private ImageView tagIcon;
    private ImageView secondTagIcon;
    private TextView tagText;
    private AnimButton button;
    private View lineView;

    private String title;
    private boolean showLine;

    private String subtitle;
    private int subtitleColor;
    private String buttonText;
    private int buttonTextColor;
    private int iconRes;
    private int buttonBackground;

    private int tagIconRes;
    /**
     * 0 targets tagIcon and 1 targets secondTagIcon; setIconTag ignores any other value.
     */
    private int tagIconIndex;
    private String textTag;

    public CleanItemView(Context context) {
        super(context);
    }

    public CleanItemView(Context context, int resId) {
        // False stops the base constructor from inflating. layoutId is still 0 at that point, so
        // getLayoutId would return the default layout.
        super(context, false);
        layoutId = resId;
        inflateLayout(context);
    }

    public CleanItemView(Context context, boolean inflate) {
        super(context, inflate);
    }

    public CleanItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The super constructor inflates and calls bindViews before the attributes below are read, so
     * those setters see null and zero fields. applyState then reapplies the parsed attributes.
     */
    public CleanItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MainListItemView);

        title = a.getString(11);
        subtitle = a.getString(8);
        // The default is nonzero, so setSubtitleTextColor applies teal_200 even when the attribute
        // is absent.
        subtitleColor = a.getColor(9, getResources().getColor(android.clean.ui.R.color.teal_200));
        buttonText = a.getString(1);
        buttonTextColor = a.getColor(2, getResources().getColor(android.clean.ui.R.color.teal_200));
        buttonBackground = a.getResourceId(0, android.clean.ui.R.drawable.main_list_btn_hollow_bg_red);
        iconRes = a.getResourceId(5, 0);
        showLine = a.getBoolean(7, false);
        arrowShow = a.getBoolean(6, false);
        tagIconRes = a.getResourceId(3, 0);
        tagIconIndex = a.getInt(4, 0);
        textTag = a.getString(10);
        a.recycle();

        applyState();
    }
    private boolean arrowShow;


    @Override
    protected int getLayoutId() {
        // A layoutId of 0 means no custom layout was given, so the default list item layout is
        // used.
        return layoutId == 0 ? android.clean.ui.R.layout.main_list_item : layoutId;
    }

    @Override
    protected void bindViews(View view) {
        if (view != null) {
            titleView = view.findViewById(android.clean.ui.R.id.item_title);
            setTitle(title);
            lineView = view.findViewById(android.clean.ui.R.id.item_line);
            setShowLine(showLine);
            subtitleView = view.findViewById(android.clean.ui.R.id.item_subtitle);
            setSubtitle(subtitle);
            setSubtitleTextColor(subtitleColor);
            button = view.findViewById(android.clean.ui.R.id.item_button);
            // Button text styling is skipped only when ConfigUtils.mode is 66 and
            // ConfigUtils.isEnabled() returns false.
            if (null != button && (66 != ConfigUtils.mode || ConfigUtils.isEnabled())) {
                TextView textView = button.getTextView();
                textView.setSingleLine(true);
                textView.setTextColor(getResources().getColor(android.clean.ui.R.color.teal_200));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
                textView.setGravity(Gravity.CENTER);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setLines(1);
                // Keeps the button at least 72dp wide, converted to pixels for this display.
                textView.setMinWidth(DensityUtils.dp2px(getContext(), 72f));
            }
            // Without text, the button keeps whatever visibility the layout gives it, because only
            // setButtonText makes it visible.
            if (!TextUtils.isEmpty(buttonText)) {
                setButtonText(buttonText);
                setButtonBg(buttonBackground);
                setButtonTextColor(buttonTextColor);
            }
            iconView = view.findViewById(android.clean.ui.R.id.item_icon);
            setIcon(iconRes);
            arrowView = view.findViewById(android.clean.ui.R.id.iv_arrow);
            setShowArrow(arrowShow);

            tagIcon = view.findViewById(android.clean.ui.R.id.iv_tag);
            secondTagIcon = view.findViewById(android.clean.ui.R.id.iv_tag2);
            setIconTag(tagIconRes, tagIconIndex);
            tagText = view.findViewById(android.clean.ui.R.id.tv_tag);
            setTextTag(textTag);
        }
    }

    /**
     * Repeats the bindViews pushes with the values parsed from attributes. It leaves out the
     * button text styling, which bindViews already applied.
     */
    private void applyState() {
        if (titleView != null && !TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (lineView != null) {
            // INVISIBLE hides the divider but still reserves its space, so row height does not
            // change.
            lineView.setVisibility(showLine ? View.VISIBLE : View.INVISIBLE);
        }
        setSubtitle(subtitle);
        setSubtitleTextColor(subtitleColor);
        if (!TextUtils.isEmpty(buttonText)) {
            setButtonText(buttonText);
            setButtonBg(buttonBackground);
            setButtonTextColor(buttonTextColor);
        }
        setIcon(iconRes);
        // This runs after setButtonBg, so when the arrow is shown the background just set is
        // cleared again.
        setShowArrow(arrowShow);
        setIconTag(tagIconRes, tagIconIndex);
        setTextTag(textTag);
    }

    public void setTitle(String title) {
        if (titleView != null && !TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    public void setTitle(int resId) {
        if (titleView != null && resId != 0) {
            titleView.setText(resId);
        }
    }

    public void setSubtitle(String subtitle) {
        if (subtitleView != null && !TextUtils.isEmpty(subtitle)) {
            subtitleView.setText(subtitle);
        }
    }

    public void setSubtitle(int resId) {
        if (subtitleView != null && resId != 0) {
            subtitleView.setText(resId);
        }
    }

    public void setSubtitleTextColor(int color) {
        if (subtitleView != null && color != 0) {
            subtitleView.setTextColor(color);
        }
    }

    public void setShowLine(boolean showLine) {
        if (lineView != null) {
            lineView.setVisibility(showLine ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Non-empty text shows the tag and removes the button from layout with GONE. Empty text leaves
     * both views as they were.
     */
    public void setTextTag(String textTag) {
        if (tagText != null && !TextUtils.isEmpty(textTag)) {
            tagText.setVisibility(View.VISIBLE);
            tagText.setText(textTag);
            if (button != null) {
                button.setVisibility(GONE);
            }
        }
    }

    public void setIcon(int resId) {
        if (iconView != null && resId != 0) {
            iconView.setImageResource(resId);
        }
    }

    /**
     * Only one slot is filled per call. For example, calling this with a resource and index 1
     * shows secondTagIcon and leaves tagIcon untouched, and a resource of 0 changes nothing.
     */
    public void setIconTag(int tagIconRes, int tagIconIndex) {
        if (tagIconIndex == 0) {
            if (tagIcon != null && tagIconRes != 0) {
                tagIcon.setVisibility(VISIBLE);
                tagIcon.setImageResource(tagIconRes);
            }
        } else if (tagIconIndex == 1) {
            if (secondTagIcon != null && tagIconRes != 0) {
                secondTagIcon.setVisibility(VISIBLE);
                secondTagIcon.setImageResource(tagIconRes);
            }
        }
    }

    /**
     * Only null is rejected, so an empty string still makes the button visible with blank text.
     */
    public void setButtonText(String text) {
        if (button != null && text != null) {
            button.setVisibility(VISIBLE);
            button.getTextView().setText(text);
        }
    }

    public void setButtonText(int resid) {
        if (button != null && resid != 0) {
            button.setVisibility(VISIBLE);
            button.getTextView().setText(resid);
        }
    }

    public void setButtonBg(int resid) {
        if (button != null && resid != 0) {
            button.setBackgroundResource(resid);
        }
    }

    /**
     * Unlike setSubtitleTextColor, a color of 0 is applied, which makes the text fully
     * transparent.
     */
    public void setButtonTextColor(int color) {
        if (button != null) {
            button.getTextView().setTextColor(color);
        }
    }


    /**
     * Hiding the arrow restores centred text but does not restore a background that was cleared
     * earlier.
     */
    public void setShowArrow(boolean show) {
        if (arrowView != null) {
            arrowView.setVisibility(show ? VISIBLE : GONE);
        }
        if (button != null) {
            button.getTextView().setGravity(show ? Gravity.END | Gravity.CENTER_VERTICAL : Gravity.CENTER);
            if (show) {
                button.setBackground(null);
            }
        }
    }

    /**
     * Passes both values to AnimButton.setStyle. It does nothing if the layout has no button.
     */
    public void setButtonStyle(int type, int typeLevel) {
        if (button != null) {
            button.setStyle(type, typeLevel);
        }
    }

    /**
     * Does nothing if the layout has no button.
     */
    public void playButtonAnimation() {
        if (button != null) {
            button.playAnimation();
        }
    }
}
