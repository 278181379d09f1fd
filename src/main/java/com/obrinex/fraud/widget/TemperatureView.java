/*
 * Builds a gauge from an inflated layout holding the circle view, a button image and a text view.
 * The constructor reads a start angle from attribute index 0, with a default of 210, and passes it
 * to the circle. The circle's end-point callback, fired on every draw, then moves the button to
 * the arc's end.
 */
package com.obrinex.fraud.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.cleaner.app.R;

import androidx.constraintlayout.widget.ConstraintLayout;

public class TemperatureView extends ConstraintLayout {
    private final AutoChangeTextView_ tempText;
    private final TemperatureCircleView circleView;
    private final ImageView button;
    public TemperatureView(Context context) {
        this(context, null);
    }

    public TemperatureView(Context context, AttributeSet set) {
        this(context, set, 0);
    }

    public TemperatureView(Context context, AttributeSet set, int defStyleAttr) {
        super(context, set, defStyleAttr);
        View.inflate(context, R.layout.view_temp, this);
        setClipChildren(false);

        TypedArray ta = context.obtainStyledAttributes(set, com.dalrevex.clearmaster.R.styleable.TemperatureView, defStyleAttr, 0);
        // This default overrides the circle's own default of 240, because it is always passed to
        // setAngle below.
        int angle = ta.getInt(0, 210);
        ta.recycle();

        circleView = findViewById(R.id.tcv);
        circleView.setAngle(angle);

        button = findViewById(R.id.btn);
        tempText = findViewById(R.id.temp_tv);
        circleView.setPointChangeListener((x, y) -> updateButtonPosition(x, y));
    }

    private void updateButtonPosition(float x, float y) {
        // The translation places the button's horizontal centre, and a point 37.6% down its
        // height, on the reported point, offset from wherever the layout put the button.
        button.setTranslationX(x - button.getMeasuredWidth() * 0.5F);
        button.setTranslationY(y - button.getMeasuredHeight() * 0.376F);
    }

    public void setAngle(int angle) {
        circleView.setAngle(angle);
    }

    public void setTempTv(String text){
        tempText.setText(text);
    }
}
