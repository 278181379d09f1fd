package com.obrinex.fraud.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.util.Random;

/**
 * One falling item of a FallingView (a snowflake on the cooling page). A Builder makes the
 * template; FallingView copies it with the view's size, and each copy draws itself a step lower
 * on every frame, starting again at the top once it leaves the bottom.
 */
public class FallingParticle {

    public static class Config {
        Drawable drawable;
        int count = 1;
        boolean randomCount;
        int width = 50;
        int height = 50;
        boolean randomSize;
        int speed = 5;
        boolean randomSpeed;
        boolean wind;
    }

    public static class Builder {
        private final Config config = new Config();

        public Builder(Drawable drawable) {
            config.drawable = drawable;
        }

        public Builder setCount(int count, boolean random) {
            config.count = count;
            config.randomCount = random;
            return this;
        }

        public Builder setSize(int width, int height, boolean random) {
            config.width = width;
            config.height = height;
            config.randomSize = random;
            return this;
        }

        public Builder setSpeed(int speed, boolean random, boolean wind) {
            config.speed = speed;
            config.randomSpeed = random;
            config.wind = wind;
            return this;
        }

        public FallingParticle build() {
            return new FallingParticle(config, 0, 0);
        }
    }

    final Config config;
    private final int viewWidth;
    private final int viewHeight;
    private final Random random = new Random();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;
    private float x;
    private float y;
    private float speed;
    private float drift;

    public FallingParticle(Config config, int viewWidth, int viewHeight) {
        this.config = config;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        if (viewWidth > 0 && viewHeight > 0) {
            reset(true);
        }
    }

    private void reset(boolean anywhere) {
        float scale = config.randomSize ? 0.5f + random.nextFloat() / 2 : 1f;
        int w = Math.max(1, (int) (config.width * scale));
        int h = Math.max(1, (int) (config.height * scale));
        bitmap = toBitmap(config.drawable, w, h);
        x = random.nextInt(Math.max(1, viewWidth));
        y = anywhere ? random.nextInt(Math.max(1, viewHeight)) - h : -h;
        speed = config.randomSpeed ? config.speed * (0.5f + random.nextFloat()) : config.speed;
        drift = config.wind ? (random.nextFloat() - 0.5f) * speed / 2 : 0f;
    }

    private static Bitmap toBitmap(Drawable drawable, int w, int h) {
        if (drawable instanceof BitmapDrawable) {
            return Bitmap.createScaledBitmap(((BitmapDrawable) drawable).getBitmap(), w, h, true);
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        if (drawable != null) {
            Drawable copy = drawable.getConstantState() != null
                    ? drawable.getConstantState().newDrawable().mutate() : drawable;
            copy.setBounds(0, 0, w, h);
            copy.draw(new Canvas(bitmap));
        }
        return bitmap;
    }

    public void draw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        y += speed;
        x += drift;
        if (y > viewHeight || x < -bitmap.getWidth() || x > viewWidth) {
            reset(false);
        }
        canvas.drawBitmap(bitmap, x, y, paint);
    }
}
