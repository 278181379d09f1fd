/*
 * Compound row view that inflates its own layout and shows a title, two subtitles and a button
 * label. Each constructor calls initView, which finds the four text views, reads their texts and
 * colours from XML attributes, and applies them through the public setters. The same setters can
 * be called later to change the row at runtime.
 */
package xxx.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.constraintlayout.widget.ConstraintLayout;

public class ZcgjItemView extends ConstraintLayout {

    private TextView titleView;
    private TextView subTitle1View;
    private TextView subTitle2View;
    private TextView btnView;

    /**
     * This constructor inflates the layout with no XML attributes, so the colour defaults apply.
     */
    public ZcgjItemView(Context context) {
        super(context);
        initView(context, null);
    }

    public ZcgjItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ZcgjItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Attaching the layout to this view puts its children directly inside it, so the
        // findViewById calls below can reach them.
        LayoutInflater.from(context).inflate(R.layout.layout_zcgj_item_view, this, true);
        titleView = findViewById(R.id.tv_title);
        subTitle1View = findViewById(R.id.tv_subtitle_1);
        subTitle2View = findViewById(R.id.tv_subtitle_2);
        btnView = findViewById(R.id.tv_btn);

        // With null attrs, every getString yields null and every getColor returns its default.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.dalrevex.clearmaster.R.styleable.ZcgjItemView);
        // Indices follow the styleable's attribute order: 0 and 1 are the button, 2 and 3 the
        // first subtitle, 4 and 5 the second subtitle, and 6 and 7 the title. Reordering that
        // styleable would mix these up.
        String titleText = typedArray.getString(6);
        int titleTextColor = typedArray.getColor(7, getResources().getColor(R.color.secondColorBlack));
        String subTitle1Text = typedArray.getString(2);
        int subTitle1TextColor = typedArray.getColor(3, getResources().getColor(R.color.secondColorGray8));
        String subTitle2Text = typedArray.getString(4);
        int subTitle2TextColor = typedArray.getColor(5, getResources().getColor(R.color.secondColorGray8));
        String btnText = typedArray.getString(0);
        int btnTextColor = typedArray.getColor(1, getResources().getColor(R.color.white));

        setTitle(titleText);
        setTitleColor(titleTextColor);
        setSubTitle1(subTitle1Text);
        setSubTitle1Color(subTitle1TextColor);
        setSubTitle2(subTitle2Text);
        setSubTitle2Color(subTitle2TextColor);
        setBtnText(btnText);
        setBtnTextColor(btnTextColor);
        // Recycled only after the last read, since a recycled array must not be read again.
        typedArray.recycle();
    }

    /**
     * Each text setter makes its view visible even when the text is null, which TextView shows as
     * empty. The null checks skip a view the layout lacks.
     */
    public void setTitle(String text) {
        if (titleView != null) {
            titleView.setVisibility(VISIBLE);
            titleView.setText(text);
        }
    }

    /**
     * Colour setters change only the text colour and leave visibility unchanged.
     */
    public void setTitleColor(int color) {
        if (titleView != null) {
            titleView.setTextColor(color);
        }
    }

    public void setSubTitle1(String text) {
        if (subTitle1View != null) {
            subTitle1View.setVisibility(VISIBLE);
            subTitle1View.setText(text);
        }
    }

    public void setSubTitle1Color(int color) {
        if (subTitle1View != null) {
            subTitle1View.setTextColor(color);
        }
    }

    public void setSubTitle2(String text) {
        if (subTitle2View != null) {
            subTitle2View.setVisibility(VISIBLE);
            subTitle2View.setText(text);
        }
    }

    public void setSubTitle2Color(int color) {
        if (subTitle2View != null) {
            subTitle2View.setTextColor(color);
        }
    }

    public void setBtnText(String text) {
        if (btnView != null) {
            btnView.setVisibility(VISIBLE);
            btnView.setText(text);
        }
    }

    public void setBtnTextColor(int color) {
        if (btnView != null) {
            btnView.setTextColor(color);
        }
    }

}
