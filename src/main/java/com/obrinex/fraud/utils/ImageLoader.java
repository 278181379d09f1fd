/*
 * Configures Glide's disk cache and wraps Glide requests for image views: GIFs with a set loop
 * count, images described by an ImageBean that can be sized and corner-rounded, and plain bitmaps
 * handed to a callback. The loadImage overloads fill in defaults and end in the eleven-argument
 * version. When the bean has positive dimensions, that version sizes the request from the screen
 * width divided by a column count. Otherwise it loads at the size Glide picks, and with rounding
 * it also redraws the delivered bitmap through roundCorners. Exceptions thrown while building a
 * request are logged, not rethrown.
 */
package com.obrinex.fraud.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.ImageView;

import dramerix.transformation.GlideRoundTransform;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.obrinex.fraud.bean.ImageBean;
import com.obrinex.fraud.LogHelper;

import java.io.File;

/**
 * applyOptions is the AppGlideModule hook that adjusts the GlideBuilder before Glide is built; the
 * static helpers below never need an instance.
 */
public class ImageLoader extends AppGlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        File cacheDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir gives null when shared storage is not currently available.
        if (cacheDir == null) {
            return;
        }
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        // When external storage is available, the disk cache sits in the app's external pictures
        // directory, capped at 100 * 1024 * 1024 = 104,857,600 bytes; otherwise Glide's default
        // disk cache is kept.
        builder.setDiskCache(new DiskLruCacheFactory(cacheDir.getAbsolutePath(), 100 * 1024 * 1024));
    }

    /**
     * url can be any model Glide accepts, such as a String, Uri or resource id. The listener only
     * changes the loop count once the drawable is decoded and does not display anything itself.
     */
    public static void loadGif(final Context context, Object url, ImageView imageView,
                               final int loopCount) {
        try {
            Glide.with(context)
                .asGif()
                .load(url)
                .listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model,
                            Target<GifDrawable> target, DataSource dataSource,
                            boolean isFirstResource) {
                        if (resource != null) {
                            // setLoopCount throws for values it does not accept; the catch keeps
                            // the GIF displayed with its own loop setting.
                            try {
                                resource.setLoopCount(loopCount);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Returning false lets Glide go on to put the drawable into the view; true
                        // would mean the listener had done that itself.
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model,
                            Target<GifDrawable> target, boolean isFirstResource) {
                        // false lets Glide apply its normal failure handling to the view.
                        return false;
                    }
                })
                .into(imageView);
        } catch (Exception e) {
            // Glide.with throws IllegalArgumentException for a destroyed Activity; such errors end
            // up here instead of crashing the caller.
            LogHelper.e("ImageLoader", "Exception = " + e);
        }
    }

    /**
     * defaultDrawable 0 means no placeholder, fallback or error image.
     */
    public static void loadImage(Context context, ImageBean bean, ImageView imageView) {
        loadImage(context, bean, imageView, 0);
    }

    public static void loadImage(Context context, ImageBean bean, ImageView imageView,
                                 int defaultDrawable) {
        // divider 1 and dp 0 give full-screen-width sizing with no corner rounding.
        loadImage(context, bean, imageView, 1, 0, Priority.HIGH, defaultDrawable, true, true,
            true, true);
    }

    public static void loadImage(Context context, ImageBean bean, ImageView imageView,
                                 int divider, int dp) {
        // Requests default to HIGH priority.
        loadImage(context, bean, imageView, divider, dp, Priority.HIGH);
    }

    public static void loadImage(Context context, ImageBean bean, ImageView imageView,
                                 int divider, int dp, Priority priority) {
        // Uses the app's ic_default_image mipmap as placeholder. All four corner flags are true,
        // which in roundCorners leaves every corner rounded.
        loadImage(context, bean, imageView, divider, dp, priority,
            android.fraud.app.R.mipmap.ic_default_image, true, true,
            true, true);
    }

    public static void loadImage(Context context, ImageBean bean, ImageView imageView,
                                 int divider, int dp, Priority priority, int defaultDrawable) {
        loadImage(context, bean, imageView, divider, dp, priority, defaultDrawable, true, true,
            true, true);
    }

    /**
     * divider splits the screen width, so 2 halves the target width. dp above 0 turns on rounded
     * corners of that radius. The four flags go to both rounding paths; in roundCorners a false
     * flag squares that corner.
     */
    public static void loadImage(Context context, ImageBean bean, ImageView imageView,
                                 int divider, int dp, Priority priority, int defaultDrawable,
                                 boolean isTopLeftSquare, boolean isTopRightSquare,
                                 boolean isBottomLeftSquare, boolean isBottomRightSquare) {
        // Even when loading is impossible, the default image is set if there is a view, so the
        // view doesn't keep whatever it showed before.
        if (context == null || bean == null || TextUtils.isEmpty(bean.getUrl())
            || imageView == null) {
            LogHelper.e("ImageLoader", "loadImage params is null");
            if (imageView != null && defaultDrawable != 0) {
                imageView.setImageResource(defaultDrawable);
            }
            return;
        }
        try {
            if (bean.getHeight() > 0 && bean.getWidth() > 0) {
                int screenW = getScreenWidth(context);
                // Zero or negative divider is treated as 1, which also avoids division by zero.
                if (divider <= 1) {
                    divider = 1;
                }
                screenW = screenW / divider;
                // Capping at the bean width means an image narrower than its slot is never
                // upscaled; a 400x300 bean in a 540 px slot stays 400x300.
                screenW = Math.min(screenW, bean.getWidth());
                int screenH = bean.getHeight();
                // Height keeps the aspect ratio in integer math: screen 1080, divider 2 gives 540;
                // a 1200x800 bean gives 540 * 800 / 1200 = 360, so the override is 540x360.
                if (screenW < bean.getWidth()) {
                    screenH = screenW * screenH / bean.getWidth();
                }
                LogHelper.d("ImageLoader", "loadImage url = " + bean.getUrl()
                    + ", " + screenW + "*" + screenH);
                if (dp > 0) {
                    // Here Glide applies the rounding transform at the override size.
                    GlideRoundTransform transform = new GlideRoundTransform(context, dp);
                    transform.setSquareCorners(isTopLeftSquare, isTopRightSquare,
                        isBottomLeftSquare, isBottomRightSquare);
                    RequestOptions options = new RequestOptions().transform(transform)
                        .override(screenW, screenH).priority(priority);
                    // fallback shows for a null model, error for a failed load, and placeholder
                    // until the result arrives.
                    if (defaultDrawable != 0) {
                        options = options
                            .fallback(defaultDrawable).error(defaultDrawable);
                        // The returned object is not reassigned; this relies on RequestOptions
                        // changing the instance it is called on.
                        options.placeholder(defaultDrawable);
                    }
                    Glide.with(context)
                        .load(bean.getUrl())
                        .apply(options)
                        .into(imageView);
                } else {
                    RequestOptions options = new RequestOptions()
                        .override(screenW, screenH).priority(priority);
                    if (defaultDrawable != 0) {
                        options = options
                            .fallback(defaultDrawable).error(defaultDrawable);
                        options.placeholder(defaultDrawable);
                    }
                    Glide.with(context)
                        .load(bean.getUrl())
                        .apply(options)
                        .into(imageView);
                }
            } else {
                // With no known size, the transform is set in options and roundCorners also
                // redraws the delivered bitmap in setResource.
                if (dp > 0) {
                    GlideRoundTransform transform = new GlideRoundTransform(context, dp);
                    transform.setSquareCorners(isTopLeftSquare, isTopRightSquare,
                        isBottomLeftSquare, isBottomRightSquare);
                    RequestOptions options = new RequestOptions().transform(transform).priority(priority);
                    if (defaultDrawable != 0) {
                        options = options.fallback(defaultDrawable).error(defaultDrawable);
                        options.placeholder(defaultDrawable);
                    }
                    // A BitmapImageViewTarget lets the overridden setResource swap the bitmap
                    // before it reaches the view.
                    Glide.with(context)
                        .asBitmap()
                        .load(bean.getUrl())
                        .apply(options)
                        .into(new BitmapImageViewTarget(imageView) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                if (resource != null) {
                                    // Radius is at least 1% of the bitmap width: if dp2px gives 24
                                    // and the bitmap is 4000 px wide, it is max(24, 40) = 40.
                                    resource = roundCorners(resource, Math.max(DensityUtils
                                            .dp2px(context, dp),
                                        resource.getWidth() / 100),
                                        isTopLeftSquare, isTopRightSquare,
                                        isBottomLeftSquare, isBottomRightSquare);
                                    // view is the target's ImageView, the same imageView passed
                                    // in.
                                    view.setImageBitmap(resource);
                                }
                            }
                        });
                } else {
                    // No rounding and no size override; asBitmap means a GIF URL shows only a
                    // still frame.
                    RequestOptions options = new RequestOptions().priority(priority);
                    if (defaultDrawable != 0) {
                        options = options.fallback(defaultDrawable).error(defaultDrawable);
                        options.placeholder(defaultDrawable);
                    }
                    Glide.with(context)
                        .asBitmap()
                        .load(bean.getUrl())
                        .apply(options)
                        .into(imageView);
                }
            }
        } catch (Exception e) {
            // The view keeps whatever it showed before the failed request.
            LogHelper.e("ImageLoader", "Exception = " + e);
        }
    }

    /**
     * Copies source into a new ARGB_8888 bitmap of the same size, clipped to a rounded rectangle.
     * The shape is painted first, then the source is drawn with SRC_IN, so only pixels over the
     * painted shape survive. A false corner flag paints a radius-by-radius square into that
     * corner, making it square; true leaves it rounded. Source is read only, and the caller gets a
     * new bitmap.
     */
    public static Bitmap roundCorners(Bitmap source, float radius, boolean isTopLeftSquare,
                                      boolean isTopRightSquare, boolean isBottomLeftSquare,
                                      boolean isBottomRightSquare) {
        Bitmap roundCornersBitmap = Bitmap.createBitmap(source.getWidth(),
            source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(roundCornersBitmap);
        Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, source.getWidth(), source.getHeight());
        final RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        // A transparent start keeps the area outside the shape at alpha 0 after SRC_IN.
        canvas.drawARGB(0, 0, 0, 0);
        // Any opaque color works here; only the mask's alpha decides which source pixels are kept.
        paint.setColor(0xff424242);
        canvas.drawRoundRect(rectF, radius, radius, paint);
        if (!isTopLeftSquare) {
            // With radius 24 this fills the 24x24 square at the top-left, covering the rounded
            // cut.
            canvas.drawRect(0, 0, radius, radius, paint);
        }
        if (!isTopRightSquare) {
            canvas.drawRect(canvas.getWidth() - radius, 0,
                canvas.getWidth(), radius, paint);
        }
        if (!isBottomLeftSquare) {
            canvas.drawRect(0, canvas.getHeight() - radius, radius,
                canvas.getHeight(), paint);
        }
        if (!isBottomRightSquare) {
            canvas.drawRect(canvas.getWidth() - radius,
                canvas.getHeight() - radius, canvas.getWidth(), canvas.getHeight(),
                paint);
        }
        // The mode is set only after the mask is drawn, so the shapes above are painted normally
        // and only the bitmap is clipped.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, rect, rect, paint);
        return roundCornersBitmap;
    }

    /**
     * Returns the display width in pixels for the current orientation, including system decoration
     * areas on API 17+ through getRealSize. It returns -1 without a WindowManager and 1080 if the
     * lookup throws.
     */
    public static int getScreenWidth(Context context) {
        try {
            WindowManager manager = (WindowManager) context
                .getSystemService(Context
                    .WINDOW_SERVICE);
            if (manager == null) {
                return -1;
            }
            Point outPoint = new Point();
            if (Build.VERSION.SDK_INT >= 17) {
                manager.getDefaultDisplay().getRealSize(outPoint);
            } else {
                manager.getDefaultDisplay().getSize(outPoint);
            }
            return outPoint.x;
        } catch (Exception e) {
            return 1080;
        }
    }

    /**
     * Loads url as a Bitmap at its original size into a SimpleTarget and forwards the result to
     * listener. An empty url does nothing, so the listener is never called then.
     */
    public static void loadBitmap(Context context, String url, final ImageLoadListener listener) {
        if (!TextUtils.isEmpty(url)) {
            try {
                Glide.with(context).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        if (listener != null) {
                            listener.onResourceReady(resource, transition);
                        }
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        // The super call keeps SimpleTarget's default failure handling before the
                        // listener is told.
                        super.onLoadFailed(errorDrawable);
                        if (listener != null) {
                            listener.onLoadFailed(errorDrawable);
                        }
                    }
                });
            } catch (Exception e) {
                LogHelper
                    .e("ImageLoader", "Exception = " + e);
            }
        }
    }

    /**
     * Callback for loadBitmap, receiving exactly what Glide passed to the SimpleTarget.
     */
    public interface ImageLoadListener {
        void onResourceReady(Bitmap resource,
                             Transition<? super Bitmap> transition);
        void onLoadFailed(Drawable errorDrawable);
    }
}
