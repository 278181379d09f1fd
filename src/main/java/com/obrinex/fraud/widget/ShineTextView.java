/*
 * Moves a diagonal shine across the text by setting a LinearGradient shader on the text paint and
 * sliding it sideways through a local matrix. onSizeChanged builds the gradient and matrix once
 * the width is known. Each onDraw then moves the offset and posts the next redraw after 100 ms
 * while resumed, which forms a self-sustaining loop. setResume(false) swaps in a flat two-stop
 * gradient and lets the loop stop; setResume(true) puts the shine back and posts a redraw to
 * restart it.
 */
package com.obrinex.fraud.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.obrinex.fraud.LogHelper.Logger;

public class ShineTextView extends AppCompatTextView {
    private boolean resumed = true;
    /**
     * Horizontal shader offset in pixels; it cycles from -shineWidth to just past 2 * shineWidth.
     */
    private int translateX = 0;
    private int shineWidth = 0;
    private Matrix shaderMatrix;
    private LinearGradient gradient;
    private boolean isBlackColor = true;

    public ShineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (resumed && shaderMatrix != null) {
            // The offset moves a fifth of the width per frame. With a width of 200 it goes 40, 80
            // … 400, and the step to 440 passes 400, so it wraps to -200.
            translateX = translateX + shineWidth / 5;
            if (translateX > shineWidth * 2) {
                translateX = -shineWidth;
            }
            shaderMatrix.setTranslate(translateX, 0);
            // Changing the local matrix of the shader already set on the paint moves the shine
            // without rebuilding the gradient.
            gradient.setLocalMatrix(shaderMatrix);
            postInvalidateDelayed(100);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        try {
            // Runs once only: after the width is stored as non-zero, later size changes skip it. A
            // measured width of 0 leaves shineWidth at 0, so the next size change tries again.
            if (shineWidth == 0 && resumed) {
                shineWidth = getMeasuredWidth();
                if (shineWidth > 0) {
                    TextPaint paint = getPaint();
                    // The line runs from bottom-left to top-right with the contrasting colour at
                    // 70 % along; CLAMP holds the edge colours outside that range.
                    gradient = new LinearGradient(0, getMeasuredHeight(), getMeasuredWidth(), 0,
                            isBlackColor ? new int[]{0xCC000000, 0xCCFFFFFF, 0xCC000000} : new int[]{0xCCFFFFFF, 0xCC000000, 0xCCFFFFFF},
                            new float[]{0, 0.7F, 1.0F}, Shader.TileMode.CLAMP);
                    paint.setShader(gradient);

                    shaderMatrix = new Matrix();
                }
            }
        } catch (Exception e) {
        }
    }

    public void setResume(boolean isResume) {
        Logger.log("ShineTextView", "setResume isResume = " + isResume);
        // Pausing leaves resumed false, so onDraw stops moving the shader and posts no further
        // redraws.
        if (!isResume) {
            resumed = false;
            resetGradient();
        } else if (!resumed) {
            resumed = true;
            // Puts back the shine gradient that the pause replaced. The loop is restarted only
            // when coming out of a pause, so no extra redraw chain is posted.
            setIsBlackColor(isBlackColor);
            postInvalidateDelayed(100);
        }
    }

    /**
     * Both stops have the same colour, so the text is drawn in one flat tone with no visible
     * shine.
     */
    public void resetGradient() {
        try {
            TextPaint paint = getPaint();
            gradient = new LinearGradient(0, getMeasuredHeight(), getMeasuredWidth(), 0,
                    isBlackColor ? new int[]{0xCC000000, 0xCC000000} : new int[]{0xCCFFFFFF, 0xCCFFFFFF}, new float[]{0.0F, 1.0F}, Shader.TileMode.CLAMP);
            paint.setShader(gradient);
        } catch (Exception e) {
        }
    }

    /**
     * Rebuilds the three-stop shine gradient for the chosen scheme; setResume also calls it to
     * restore the shine after a pause.
     */
    public void setIsBlackColor(boolean isBlackColor){
        this.isBlackColor = isBlackColor;
        try {
            TextPaint paint = getPaint();
            gradient = new LinearGradient(0, getMeasuredHeight(), getMeasuredWidth(), 0,
                    this.isBlackColor ? new int[]{0xCC000000, 0xCCFFFFFF, 0xCC000000} : new int[]{0xCCFFFFFF, 0xCC000000, 0xCCFFFFFF},
                    new float[]{0, 0.7F, 1.0F}, Shader.TileMode.CLAMP);
            paint.setShader(gradient);
        } catch (Exception e) {

        }
    }

}
