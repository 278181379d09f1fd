/*
 * A checkable text view that draws its own tag shape behind the text. The shape is filled when
 * checked and outlined when not, using a solid colour or a two-colour linear gradient at a set
 * angle. onDraw builds its paints lazily. It reuses the cached bounds, clip rectangle and gradient
 * until a setter or onSizeChanged raises the matching dirty flag. It can clip the right side to a
 * progress percentage and draw an optional translucent fill under the shape, and it draws the text
 * last. animateColors cross-fades both gradient colours, while setColor cancels any such animation
 * and applies new colours at once.
 */
package com.obrinex.fraud.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.vectordrawable.graphics.drawable.ArgbEvaluator;

import com.dalrevex.clearmaster.R;
import com.vallaria.ad.utils.StringUtil;

public class TagTextView extends AppCompatTextView implements Checkable {

    private final String text;

    /**
     * Shape rectangle, inset by half the stroke width so the stroke stays inside the view.
     */
    private RectF bounds;
    /**
     * Copy of bounds with its right edge scaled by progress; it is used only when progress is
     * below 100.
     */
    private RectF clipBounds;

    private Paint strokePaint;
    private Paint backgroundPaint;

    private LinearGradient gradient;
    private ValueAnimator colorAnimator;
    private final PorterDuffXfermode xfermode;
    /**
     * In pill mode onMeasure overwrites this with half the measured height.
     */
    protected float cornerRadius;
    private int checkBackgroundColor, checkBackgroundEndColor;
    private int normalBackgroundColor;
    /**
     * A negative value means a solid fill; otherwise the gradient direction in degrees.
     */
    private int gradientAngle;
    /**
     * Percentage of the width to show, measured from the left; 100 or more means no clipping.
     */
    private float progress;
    private int checkTextColor;
    private int normalTextColor;
    /**
     * 0 insets the bounds by 1 px on every side, a positive value by half the stroke, and a
     * negative value leaves the bounds equal to the full view.
     */
    private float strokeWidth;
    private boolean checked;
    private final Context context;
    private final boolean gravityByDrawable;
    private final boolean pillShape;

    /**
     * Colour and alpha for the translucent fill, drawn only after setAlphaBackgroundColor has set
     * hasAlphaBackground.
     */
    private int backgroundColor;
    private int alpha;

    /**
     * Dirty flags are raised by setters and size changes and cleared by onDraw after it rebuilds
     * the matching cached object.
     */
    private boolean boundsDirty, clipDirty, gradientDirty, hasAlphaBackground;

    public TagTextView(Context context) {
        this(context, null);
    }

    public TagTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // Attributes are read by index into the styleable array. Defaults: a 10 px corner, angle
        // -1 (solid), progress 100, a white normal background and white checked text.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TagTextView, defStyle, 0);
        cornerRadius = typedArray.getDimensionPixelSize(3, 10);
        checkBackgroundColor = typedArray.getColor(0, getResources().getColor(android.yoctsxi.axkc.R.color.colorPrimary));
        checkBackgroundEndColor = typedArray.getColor(1, getResources().getColor(android.yoctsxi.axkc.R.color.colorPrimary));
        gradientAngle = typedArray.getInteger(4, -1);
        progress = typedArray.getFloat(8, 100);
        normalBackgroundColor = typedArray.getColor(6, Color.WHITE);
        checkTextColor = typedArray.getColor(2, Color.WHITE);
        normalTextColor = typedArray.getColor(7, getResources().getColor(android.yoctsxi.axkc.R.color.colorPrimary));
        text = typedArray.getString(12);
        strokeWidth = typedArray.getDimensionPixelSize(11, 0);
        checked = typedArray.getBoolean(9, false);
        gravityByDrawable = typedArray.getBoolean(5, false);
        pillShape = typedArray.getBoolean(10, false);
        backgroundColor = getResources().getColor(android.yoctsxi.axkc.R.color.colorPrimary);
        boundsDirty = false;

        // validate the gradient angle
        if (gradientAngle >= 0) {
            // Only non-negative angles are reduced, e.g. 450 becomes 90; a negative angle is kept
            // as the solid-colour marker.
            gradientAngle = gradientAngle % 360;
        }

        // the clip bounds are only needed when the progress is partial
        clipDirty = progress < 100;
        gradientDirty = true;
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        typedArray.recycle();

        setGravity(Gravity.CENTER);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (pillShape) {
            // Pill mode gives a fully rounded end, e.g. a 40 px tall tag gets a radius of 20.
            cornerRadius = getMeasuredHeight() / 2;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new size invalidates all three caches, since each depends on the width and height.
        boundsDirty = true;
        clipDirty = true;
        gradientDirty = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Stroke width is set only when positive, so a stroke of 0 uses the Paint default.
        if (null == strokePaint) {
            strokePaint = new Paint();
            strokePaint.setAntiAlias(true);
            if (strokeWidth > 0) {
                strokePaint.setStrokeWidth(strokeWidth);
            }
        }
        if (hasAlphaBackground && null == backgroundPaint) {
            backgroundPaint = new Paint();
            backgroundPaint.setAntiAlias(true);
        }

        // With stroke 0 the bounds are inset 1 px. With stroke 4 on a 100x40 view they become (2,
        // 2, 98, 38).
        boolean useBorderToDraw = strokeWidth == 0;
        int width = getWidth();
        int height = getHeight();
        // The bounds are reused across frames until a setter or a size change marks them dirty.
        if (bounds == null || boundsDirty) {
            if (strokeWidth < 0) {
                bounds = new RectF(0, 0, width, height);
            } else {
                bounds = new RectF(useBorderToDraw ? 1 : strokeWidth / 2,
                        useBorderToDraw ? 1 : strokeWidth / 2,
                        useBorderToDraw ? width - 1 : width - strokeWidth / 2,
                        useBorderToDraw ? height - 1 : height - strokeWidth / 2);
            }
            boundsDirty = false;
        }

        // The clip holds for the rest of onDraw, so the background, the shape and the text are all
        // cut at the same edge.
        if (progress < 100) {
            if (null == clipBounds || clipDirty) {
                clipBounds = new RectF(bounds);
                clipDirty = false;
            }

            // The right edge scales with progress, e.g. bounds.right 98 at 50 % gives 49.
            clipBounds.right = bounds.right * progress / 100;
            canvas.clipRect(clipBounds);
        }

        // setAlpha after setColor replaces the colour's own alpha with the value from
        // setAlphaBackgroundColor.
        if (hasAlphaBackground) {
            backgroundPaint.setStyle(Paint.Style.FILL);
            backgroundPaint.setColor(backgroundColor);
            backgroundPaint.setAlpha(this.alpha);
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, backgroundPaint);
        }

        strokePaint.setStyle(checked ? Paint.Style.FILL : Paint.Style.STROKE);
        // A negative angle uses the solid start colour, and clearing the shader stops an earlier
        // gradient from overriding it.
        if (gradientAngle < 0) {
            strokePaint.setColor(checkBackgroundColor);
            strokePaint.setShader(null);
        } else {
            // The gradient is rebuilt from the current size only when a color, angle or size changed.
            if (gradientDirty || gradient == null) {
                gradient = createGradient(gradientAngle, width, height, new int[]{checkBackgroundColor, checkBackgroundEndColor});
                gradientDirty = false;
            }
            strokePaint.setShader(gradient);
        }

        // A corner radius of 0 uses a plain rectangle.
        if (cornerRadius == 0) {
            canvas.drawRect(bounds, strokePaint);
        } else {
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, strokePaint);
        }

        setTextColor(checked ? checkTextColor : normalTextColor);
        // The text plus a compound drawable is centred by hand. Gravity pushes the content to one
        // side, and the canvas is shifted back by half the leftover width minus the horizontal
        // padding.
        if (gravityByDrawable) {
            Drawable[] ds = getCompoundDrawables();
            Drawable left = ds[0], right = ds[2];
            float textWidth = getPaint().measureText(getText().toString());
            float complainWidth;
            if (left != null) {
                setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                // E.g. width 200, text 80, drawable padding 8 and drawable 24 give 112. With 10 px
                // padding on each side the shift is (200 - 112 - 20) / 2 = 34.
                complainWidth = textWidth + getCompoundDrawablePadding() + left.getIntrinsicWidth();
                if (getWidth() - complainWidth > 0) {
                    canvas.translate((getWidth() - complainWidth - getPaddingRight() - getPaddingLeft()) / 2, 0);
                }
            }
            if (right != null) {
                // This mirrors the left case with a negative shift. With drawables on both sides,
                // both shifts apply and the gravity ends up END.
                setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                complainWidth = textWidth + getCompoundDrawablePadding() + right.getIntrinsicWidth();
                if (getWidth() - complainWidth > 0) {
                    canvas.translate(-(getWidth() - complainWidth - getPaddingRight() - getPaddingLeft()) / 2, 0);
                }
            }
            if (right == null && left == null) {
                setGravity(Gravity.CENTER);
            }
        }
        // The text is drawn last, so it sits on top of the background and the shape, inside any
        // progress clip.
        super.onDraw(canvas);
    }

    /**
     * Set the tag process as a percentage.
     *
     * @param value to set as a percentage.
     */
    public void setProcess(float value) {
        progress = value;
        // Raising clipDirty rebuilds the clip from the current bounds. postInvalidate also works
        // from a non-UI thread.
        clipDirty = true;
        postInvalidate();
    }

    /**
     * The view is not invalidated here, so the change shows on the next draw; in pill mode
     * onMeasure overwrites it.
     */
    public void setCornerSize(float cornerSize) {
        this.cornerRadius = cornerSize;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        if (strokePaint != null) {
            // A negative width is clamped to 0 for the paint, while the field keeps the negative
            // value for the full-view bounds case.
            strokePaint.setStrokeWidth(strokeWidth > 0 ? strokeWidth : 0);
        }
        boundsDirty = true;
        invalidate();
    }

    public void setGradientAngle(int gradientAngle) {
        this.gradientAngle = gradientAngle;
        // Only positive angles are reduced modulo 360, so 0 stays a left-to-right gradient and
        // negative values stay solid.
        if (gradientAngle > 0) {
            this.gradientAngle = gradientAngle % 360;
        }
        gradientDirty = true;
        invalidate();
    }

    /**
     * Takes a colour resource id and resolves it, unlike setCheckBackgroundEndColor(int), which
     * takes a colour value.
     */
    public void setCheckBackgroundColor(int color) {
        checkBackgroundColor = getResources().getColor(color);
        gradientDirty = true;
        invalidate();
    }

    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse.
     */
    public void setCheckBackgroundColor(String colorString) {
        checkBackgroundColor = Color.parseColor(colorString);
        gradientDirty = true;
        invalidate();
    }

    public void setCheckBackgroundEndColor(int color) {
        checkBackgroundEndColor = color;
        gradientDirty = true;
        invalidate();
    }

    public void setCheckBackgroundEndColor(String colorString) {
        // Returns with no change when StringUtil.isNull reports the string.
        if (StringUtil.isNull(colorString)) {
            return;
        }
        checkBackgroundEndColor = Color.parseColor(colorString);
        gradientDirty = true;
        invalidate();
    }

    /**
     * Takes a colour resource id; the view is not invalidated here.
     */
    public void setNormalBackgroundColor(int normalBackgroundColor) {
        this.normalBackgroundColor = getResources().getColor(normalBackgroundColor);
    }

    /**
     * Takes a colour resource id; onDraw applies it on each draw through setTextColor.
     */
    public void setCheckTextColor(int checkTextColor) {
        this.checkTextColor = getResources().getColor(checkTextColor);
        invalidate();
    }

    public void setNormalTextColor(int normalTextColor) {
        this.normalTextColor = getResources().getColor(normalTextColor);
        invalidate();
    }

    public void setTagText(CharSequence s) {
        setText(s);
        boundsDirty = true;
        invalidate();
    }

    /**
     * alpha follows Paint.setAlpha, 0 to 255. Once set, the fill stays on for the life of the
     * view.
     */
    public void setAlphaBackgroundColor(int color, int alpha) {
        this.backgroundColor = color;
        this.alpha = alpha;
        hasAlphaBackground = true;
        boundsDirty = true;
        invalidate();
    }

    /**
     * Switches the shape between fill and outline and the text between the checked and normal
     * colours on the next draw.
     */
    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        boundsDirty = true;
        invalidate();
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    /**
     * Returns a gradient whose line crosses the view at the given angle in degrees (0 to 359). 0
     * runs left to right and 90 runs downward, since screen y grows down. Colours are spaced
     * evenly because the positions argument is null.
     */
    public static LinearGradient createGradient(int angle, final int width, final int height, final int[] colors) {
        int x1, y1, x0, y0;
        // (x, y) is the centre, and tga is the angle from the centre to a corner. The fold below
        // uses it to decide whether the line meets the side edges or the top and bottom edges.
        final int x = width / 2, y = height / 2;
        final double tga = Math.toDegrees(Math.atan2(y, x));
        // The angle is folded into 0 to 90 by reflection, and the quadrant keeps the direction:
        // 180 becomes 0 in quadrant 2 and runs right to left, and 270 becomes 90 in quadrant 3 and
        // runs upward.
        final int quadrant = angle / 90;
        switch (quadrant) {
            case 1:
                angle = 180 - angle;
                break;
            case 2:
                angle -= 180;
                break;
            case 3:
                angle = 360 - angle;
                break;
        }
        if (angle == 0) {
            if (quadrant == 2) {
                x0 = width;
                x1 = 0;
            } else {
                x0 = 0;
                x1 = width;
            }
            final int y2 = 0;
            y0 = y2;
            y1 = y2;
        } else if (angle == 90) {
            if (quadrant == 3) {
                x0 = x1 = 0;
                y0 = height;
                y1 = 0;
            } else {
                x0 = x1 = 0;
                y0 = 0;
                y1 = height;
            }
        } else {
            // A shallow angle meets the left and right edges. On 200x100 (tga about 26.6) at 20
            // degrees, dy = (int)(100 * tan 20) = 36, giving (0, 14) to (200, 86).
            if (angle < tga) {
                final int y3 = (int) (x * Math.tan(Math.toRadians(angle)));
                final int dy = Math.abs(y3);
                if (quadrant == 0 || quadrant == 1) {
                    y0 = y - dy;
                    y1 = y + dy;
                } else {
                    y1 = y - dy;
                    y0 = y + dy;
                }
                if (quadrant == 1 || quadrant == 2) {
                    x0 = width;
                    x1 = 0;
                } else {
                    x0 = 0;
                    x1 = width;
                }
            } else {
                // A steep angle meets the top and bottom edges. On 200x100 at 60 degrees, dx =
                // (int)(50 * tan 30) = 28, giving (72, 0) to (128, 100).
                final int r = 90 - angle;
                final int x2 = (int) (y * Math.tan(Math.toRadians(r)));
                final int dx = x2;
                if (quadrant == 0 || quadrant == 3) {
                    x0 = x - dx;
                    x1 = x + dx;
                } else {
                    x1 = x - dx;
                    x0 = x + dx;
                }
                if (quadrant == 2 || quadrant == 3) {
                    final int y4 = height;
                    y0 = y4;
                    y1 = 0;
                } else {
                    y1 = height;
                    y0 = 0;
                }
            }
        }

        return new LinearGradient(x0, y0, x1, y1, colors, null, Shader.TileMode.CLAMP);
    }


    /**
     * Fades both gradient colours linearly from their current values to the new ones over duration
     * ms. A running fade is cancelled first so two animators do not fight over the colours.
     */
    public void animateColors(int duration, final int newCheckBackgroundColor, final int newCheckBackgroundEndColor) {

        if (colorAnimator != null && colorAnimator.isRunning()) {
            colorAnimator.cancel();
            colorAnimator = null;
        }
        // The start colours are taken when the fade begins, so a cancelled fade restarts from the
        // colours it had reached.
        final int oldCheckBackgroundColor = checkBackgroundColor;
        final int oldCheckBackgroundEndColor = checkBackgroundEndColor;

        colorAnimator = ValueAnimator.ofFloat(0, 1).setDuration(duration);
        colorAnimator.setInterpolator(new LinearInterpolator());
        colorAnimator.addUpdateListener(animation -> {
            onColorAnimationUpdate(oldCheckBackgroundColor, newCheckBackgroundColor, oldCheckBackgroundEndColor, newCheckBackgroundEndColor, animation);
        });
        colorAnimator.start();
    }

    /**
     * Each frame sets both colours for the current fraction and marks the gradient dirty, so
     * onDraw rebuilds it.
     */
    private void onColorAnimationUpdate(int oldCheckBackgroundColor, int newCheckBackgroundColor, int oldCheckBackgroundEndColor, int newCheckBackgroundEndColor, ValueAnimator animator) {
        checkBackgroundColor = (Integer) ArgbEvaluator.getInstance().evaluate(
                animator.getAnimatedFraction(), oldCheckBackgroundColor, newCheckBackgroundColor);
        checkBackgroundEndColor = (Integer) ArgbEvaluator.getInstance().evaluate(
                animator.getAnimatedFraction(), oldCheckBackgroundEndColor, newCheckBackgroundEndColor);
        gradientDirty = true;
        invalidate();
    }

    public void setColor(int newCheckBackgroundColor, int newCheckBackgroundEndColor) {
        // The running fade is cancelled so its next frame cannot overwrite the colours set here.
        if (colorAnimator != null && colorAnimator.isRunning()) {
            colorAnimator.cancel();
            colorAnimator = null;
        }

        checkBackgroundColor = newCheckBackgroundColor;
        checkBackgroundEndColor = newCheckBackgroundEndColor;
        gradientDirty = true;
        invalidate();
    }
}
