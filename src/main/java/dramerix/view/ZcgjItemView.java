/*
 * Compound row that inflates a title, two subtitles and a button text into itself and fills them
 * from the ZcgjItemView styleable attributes. Every constructor ends in bindViews, which looks up
 * the four TextViews before applying the attributes, because each setter does nothing while its
 * view is null. Each text setter also forces its view to VISIBLE, so an unset attribute still
 * leaves that view shown with null text.
 */
package dramerix.view;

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
        bindViews(context, null);
    }

    public ZcgjItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bindViews(context, attrs);
    }

    public ZcgjItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bindViews(context, attrs);
    }

    private void bindViews(Context context, AttributeSet attrs) {
        // Passing attachToRoot true makes this ConstraintLayout the parent of the inflated
        // children, so the findViewById calls on this view resolve them.
        LayoutInflater.from(context).inflate(R.layout.layout_zcgj_item_view, this, true);
        titleView = findViewById(R.id.tv_title);
        subTitle1View = findViewById(R.id.tv_subtitle_1);
        subTitle2View = findViewById(R.id.tv_subtitle_2);
        btnView = findViewById(R.id.tv_btn);

        // Styleable indices used: 0 is button text and 1 button colour, 2 and 3 the first
        // subtitle, 4 and 5 the second subtitle, 6 and 7 the title. Each colour falls back to a
        // resource colour when unset, and recycle runs only after every read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.dalrevex.clearmaster.R.styleable.ZcgjItemView);
        setTitle(typedArray.getString(6));
        setTitleColor(typedArray.getColor(7, getResources().getColor(R.color.secondColorBlack)));
        setSubTitle1(typedArray.getString(2));
        setSubTitle1Color(typedArray.getColor(3, getResources().getColor(R.color.secondColorGray8)));
        setSubTitle2(typedArray.getString(4));
        setSubTitle2Color(typedArray.getColor(5, getResources().getColor(R.color.secondColorGray8)));
        setBtnText(typedArray.getString(0));
        setBtnTextColor(typedArray.getColor(1, getResources().getColor(R.color.white)));
        typedArray.recycle();
    }

    /**
     * Null-guarded, so calls made before bindViews has assigned the view are ignored; the colour
     * and other text setters follow the same pattern.
     */
    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setVisibility(VISIBLE);
            titleView.setText(title);
        }
    }

    public void setTitleColor(int color) {
        if (titleView != null) {
            titleView.setTextColor(color);
        }
    }

    public void setSubTitle1(String subTitle1) {
        if (subTitle1View != null) {
            subTitle1View.setVisibility(VISIBLE);
            subTitle1View.setText(subTitle1);
        }
    }

    public void setSubTitle1Color(int color) {
        if (subTitle1View != null) {
            subTitle1View.setTextColor(color);
        }
    }

    public void setSubTitle2(String subTitle2) {
        if (subTitle2View != null) {
            subTitle2View.setVisibility(VISIBLE);
            subTitle2View.setText(subTitle2);
        }
    }

    public void setSubTitle2Color(int color) {
        if (subTitle2View != null) {
            subTitle2View.setTextColor(color);
        }
    }

    public void setBtnText(String btnText) {
        if (btnView != null) {
            btnView.setVisibility(VISIBLE);
            btnView.setText(btnText);
        }
    }

    public void setBtnTextColor(int color) {
        if (btnView != null) {
            btnView.setTextColor(color);
        }
    }

}
