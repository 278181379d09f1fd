/*
 * Draws a list of particles and redraws itself every 5 milliseconds while the list is non-empty.
 * onMeasure records the measured size. addParticles waits for the next pre-draw pass and then
 * builds each particle from the template's config and that size. onDraw draws the particles and
 * posts an invalidate, which leads to the next onDraw.
 */
package com.obrinex.fraud.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

public class FallingView extends View {
    private final Context context;
    private AttributeSet attrs;
    private List<FallingParticle> particles;

    public FallingView(Context context) {
        super(context);
        this.context = context;
        initParticles();
    }

    public FallingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.attrs = attrs;
        initParticles();
    }

    private void initParticles() {
        particles = new ArrayList<>();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The preferred size is 600 wide by 1000 tall; measureDimension fits it to the parent's
        // constraint.
        int measuredHeight = measureDimension(1000, heightMeasureSpec);
        int measuredWidth = measureDimension(600, widthMeasureSpec);
        setMeasuredDimension(measuredWidth, measuredHeight);
        width = measuredWidth;
        height = measuredHeight;
    }

    private int width;
    private int height;

    private int measureDimension(int minValue, int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        int measureDimension;

        // Example: AT_MOST 800 with a preferred 1000 gives 800, EXACTLY 800 gives 800, and
        // UNSPECIFIED gives 1000.
        if (specMode == MeasureSpec.EXACTLY) {
            measureDimension = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            measureDimension = Math.min(minValue, specSize);
        } else {
            measureDimension = minValue;
        }
        return measureDimension;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With an empty list nothing is posted, so no redraw loop runs until particles are added.
        if (particles.size() > 0) {
            for (int i = 0; i < particles.size(); i++) {
                particles.get(i).draw(canvas);
            }
            // Each draw schedules the next, so the loop keeps running as long as the list holds
            // any particle.
            getHandler().postDelayed(invalidateRunnable, 5);
        }
    }

    private final Runnable invalidateRunnable = new Runnable() {
        @Override
        public void run() {
            FallingView.this.invalidate();
        }
    };

    public void addParticles(final FallingParticle particle, final int count) {
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed on first use so each addParticles call adds its particles once;
                // returning true lets that frame draw.
                getViewTreeObserver().removeOnPreDrawListener(this);
                for (int i = 0; i < count; i++) {
                    // A count of 0 adds nothing. Each copy takes the template's config and the
                    // current width and height, which are 0 before the first measure.
                    FallingParticle fallingParticle = new FallingParticle(particle.config, width, height);
                    particles.add(fallingParticle);
                }
                FallingView.this.invalidate();

                return true;
            }
        });
    }
}
