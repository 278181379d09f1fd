/*
 * Draws rings that spread from the view's centre inside a rounded-rectangle clip, each growing by
 * diffuseSpeed and fading as it nears maxWidth. Two parallel lists hold each ring's radius and
 * alpha. onDraw paints the rings, advances them, starts a new ring once the newest passes maxWidth
 * / diffuseWidth, and drops the oldest after it reaches maxWidth. While running, each frame
 * requests the next through invalidate, which redraws only while the window has focus. stop, or
 * starting more than repeatCount rings, resets to a single ring at radius zero.
 */
package com.obrinex.fraud.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.application.main.R;

import java.util.ArrayList;
import java.util.List;

public class WaveView extends View {
    private int color = getResources().getColor(R.color.colorAccent); //涟漪颜色
    private int diffuseWidth = 3; //最大半径的份数，决定新圆出现的间隔
    private Integer maxWidth = 0; //最大半径
    private int diffuseSpeed = 5; //扩散速度
    private Paint paint;
    private Path clipPath;
    float[] cornerRadii;
    private boolean running = false; //是否正在执行
    private int repeatCount = -1; //循环次数
    private int waveCount; //循环次数使用:计算当前圆
    private final List<Integer> alphas = new ArrayList<>();
    private final List<Integer> radii = new ArrayList<>();


    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public WaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        // init has already seeded one ring at radius zero; the attributes, read by index, only
        // override the defaults set in the fields.
        TypedArray array = context.obtainStyledAttributes(attrs, com.dalrevex.clearmaster.R.styleable.DiffuseView, defStyleAttr, 0);
        color = array.getColor(0, color);
        diffuseWidth = array.getInt(4, diffuseWidth);
        maxWidth = array.getInt(1, maxWidth);
        diffuseSpeed = array.getInt(3, diffuseSpeed);
        repeatCount = array.getInt(2, repeatCount);
        array.recycle();
    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        alphas.add(255);
        radii.add(0);
        waveCount++;
        float r = 100;
        cornerRadii = new float[]{r, r, r, r, r, r, r, r};
    }


    /**
     * Skipping the redraw without window focus pauses the frame loop, and onWindowFocusChanged
     * restarts it when focus returns.
     */
    @Override
    public void invalidate() {
        if (hasWindowFocus()) {
            super.invalidate();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            invalidate();
        }
    }


    @Override
    public void onDraw(Canvas canvas) {
        if (null == clipPath) {
            clipPath = new Path();
            clipPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), cornerRadii, Path.Direction.CW);
        }
        //裁剪圆角效果
        canvas.clipPath(clipPath);
        paint.setColor(color);
        // On the first draw, a zero maxWidth is replaced by half the larger measured side plus 20,
        // so a 300x200 view gives 170.
        if (0 == maxWidth) {
            maxWidth = Math.max(getMeasuredHeight(), getMeasuredWidth()) / 2 + 20;
        }
        for (int i = 0; i < alphas.size(); i++) {
            Integer alpha = alphas.get(i);
            Integer rdm = radii.get(i);
            paint.setAlpha(alpha);
            canvas.drawCircle(getMeasuredWidth() >> 1, getMeasuredHeight() >> 1, rdm, paint);
            // Radius and alpha advance after drawing, so the next frame shows the new values.
            // Alpha falls linearly to zero at maxWidth: with maxWidth 100, radius 45 and speed 5
            // it becomes 255 - 12750 / 100 = 128.
            radii.set(i, rdm + diffuseSpeed);
            alphas.set(i, Math.max(0, 255 - 255 * (rdm + diffuseSpeed) / maxWidth));
        }


        //当最新圆的半径达到 maxWidth / diffuseWidth 时，开启下一个圆
        if (radii.get(radii.size() - 1) >= (maxWidth / diffuseWidth)) {
            // With maxWidth 100 and diffuseWidth 3 the threshold is 33, so at speed 5 a new ring
            // starts every 7 frames.
            alphas.add(255);
            radii.add(0);
            waveCount++;
        }
        //大于 repeatCount 就不再循环了
        if (repeatCount > 0 && waveCount > repeatCount) {
            // waveCount counts the rings started, including the first, so a repeatCount of zero or
            // below never ends the loop.
            stop();
            return;
        }
        //当不少于2个且第一个达到最大半径时，就把列表第一个移除掉
        if (radii.size() >= 2 && radii.get(0) >= maxWidth) {
            // Keeping at least one ring leaves radii.get(radii.size() - 1) valid on the next
            // frame.
            radii.remove(0);
            alphas.remove(0);
        }
        if (running) {
            invalidate();
        }
    }

    public void start() {
        running = true;
        invalidate();
    }

    /**
     * Returns to the single-ring state that init creates, with waveCount back to 1.
     */
    public void stop() {
        running = false;
        radii.clear();
        alphas.clear();
        alphas.add(255);
        radii.add(0);
        waveCount = 1;
        invalidate();
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setDiffuseWidth(int diffuseWidth) {
        this.diffuseWidth = diffuseWidth;
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    public void setDiffuseSpeed(int diffuseSpeed) {
        this.diffuseSpeed = diffuseSpeed;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }
}
