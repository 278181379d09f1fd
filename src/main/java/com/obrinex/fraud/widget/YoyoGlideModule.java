/*
 * Sets up Glide's disk cache and offers static helpers for loading into an ImageView and for
 * fetching a bare Bitmap. loadImage wraps a caller callback in a Glide RequestListener and hands
 * it to loadInto. loadInto picks a RequestManager from the host type, adds shape transformations
 * from applyTransformations and size and placeholder options from buildOptions, then starts the
 * request. justGetBitmap instead runs a request on a background task and reports through
 * BitmapCallback. Exceptions thrown while a request is built or scheduled are caught and turned
 * into the same failure callbacks.
 */
package com.obrinex.fraud.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.yoctsxi.axkc.R;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;
import com.obrinex.fraud.InitApp;
import com.vallaria.ad.utils.ListUtils;

import java.io.File;

import org.qiyi.basecore.taskmanager.TM;

public class YoyoGlideModule extends AppGlideModule {
    private final static String TAG = YoyoGlideModule.class.getSimpleName();
    /**
     * Read once at class load from the application context, so that context must be ready before
     * this class is first touched; it is the default corner radius.
     */
    private static final int picRadius = InitApp.getAppContext().getResources().getDimensionPixelSize(R.dimen.pic_radius);

    public interface ImageCallback {
        void onSuccess(String url, View view);
        void onFail(String url, View view, String errMsg);
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        //缓存文件夹
        File file = new File(context.getCacheDir(), "cache_image");
        //创建文件夹
        if (!file.exists()) {
            // The mkdirs result isn't checked; DiskLruCacheFactory is given the path either way.
            file.mkdirs();
        }
        //设置磁盘缓存
        builder.setDiskCache(new DiskLruCacheFactory(file.getAbsolutePath(), 100 * 1024 * 1024));
    }

    public static <T> void loadImage(T context, Drawable defaultDrawable, ImageView image, boolean isRound, int round, ImageCallback callback,int... sizes){
        // A round of -1 selects the dimension-resource radius; any other value, including 0, is
        // used as given, and 0 or less means no rounded corners unless isRound is set.
        loadInto(context, defaultDrawable, image, isRound, false, round == -1 ? picRadius : round,
                new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if(callback != null) {
                            // The url argument is passed as an empty string here since the request
                            // model is a Drawable, not a url.
                            callback.onFail("", image, e == null ? "null异常" : e.toString());
                        }
                        // Returning true tells Glide the failure is handled, so it does not put an
                        // error drawable on the target itself.
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if(callback != null) {
                            callback.onSuccess("", image);
                        }
                        // Returning false lets Glide go on and set the drawable on the ImageView.
                        return false;
                    }
                }, null, sizes);

    }

    private static <T> void loadInto(T context, Drawable errorDrawable, ImageView image, boolean isRound, boolean isRereshCache, int round, RequestListener<Drawable> listener, Transformation transform, int... sizes) {
        try {
            RequestManager manager;
            // Activity hosts tie the request to that activity's lifecycle, fragments use their
            // activity's manager, a plain Context is used as is, and any other type makes the call
            // a no-op with no callback.
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                manager = Glide.with(activity);
                activity.getApplicationContext();
            } else if (context instanceof Fragment) {
                Fragment fragment = (Fragment) context;
                manager = Glide.with(fragment.getActivity());
                fragment.getActivity().getApplicationContext();
            } else if (context instanceof Context) {
                manager = Glide.with((Context) context);
            } else {
                return;
            }

            if (image == null) {
                return;
            }
            // The drawable passed in is itself the model being loaded, so that drawable is what
            // goes through the shape and option chain.
            applyTransformations(manager.load(errorDrawable), image, isRound, transform, round)
                    .apply(buildOptions(isRereshCache, sizes))
                    .listener(listener)
                    .into(image);
        } catch (Exception e) {
            LogUtils.d(TAG, "method = loadInto exception = " + e.getMessage());
            if (listener != null) {
                // An exception thrown while building the request reaches the listener as a
                // GlideException with null model and target, so loadImage's caller sees it through
                // onFail.
                listener.onLoadFailed(new GlideException(String.valueOf(e)), null, null, false);
            }
        }
    }

    /**
     * Up to three values of sizes are applied, in order, to the options below.
     */
    private static RequestOptions buildOptions(boolean isRereshCache, int... sizes) {
        // Zero means unset for each value; with sizes {w, h} only the first two are filled and the
        // third stays 0.
        int minWidth = 0;
        int minHeight = 0;
        int placeHolder = 0;
        if (!ListUtils.isIntArrEmpty(sizes)) {
            for (int i = 0; i < sizes.length; i++) {
                switch (i) {
                    case 0:
                        minWidth = sizes[i];
                        break;
                    case 1:
                        minHeight = sizes[i];
                        break;
                    case 2:
                        placeHolder = sizes[i];
                        break;
                }
            }
        }
        if (isRereshCache) {
            return new RequestOptions()
                    .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .fallback(minWidth)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .signature(new ObjectKey(String.valueOf(System.currentTimeMillis())))
                    .dontAnimate()
                    .error(minHeight)
                    .placeholder(placeHolder);
        }

        return new RequestOptions()
                .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                .fallback(minWidth)
                .dontAnimate()
                .error(minHeight)
                .placeholder(placeHolder);
    }

    private static <TranscodeType> RequestBuilder<TranscodeType> applyTransformations(RequestBuilder<TranscodeType> requestBuilder, ImageView image, boolean isRound, Transformation mTransform, int round) {
        RequestBuilder<TranscodeType> temp;
        // isRound takes priority over round, and a custom transform replaces the circle crop
        // entirely.
        if (isRound) {
            if (mTransform == null) {
                temp = requestBuilder
                        .apply(RequestOptions.circleCropTransform());
            } else {
                temp = requestBuilder
                        .apply(
                                new RequestOptions()
                                        .transform(new Transformation[]{mTransform})
                        );
            }
        } else if (round > 0) {
            com.bumptech.glide.load.resource.bitmap.BitmapTransformation rCenterCrop;
            // The base crop follows the view's scale type so corners are cut on the framing the
            // view would show; with round 12 on a CENTER_CROP view the chain is CenterCrop then
            // RoundedCorners(12).
            if (image.getScaleType() == ImageView.ScaleType.FIT_CENTER) {
                rCenterCrop = new FitCenter();
            } else {
                rCenterCrop = new com.bumptech.glide.load.resource.bitmap.CenterCrop();
            }
            if (mTransform == null) {
                temp = requestBuilder.apply(
                        new RequestOptions()
                                .transform(new Transformation[]{rCenterCrop, new RoundedCorners(round)})
                );
            } else {
                // A custom transform here takes the place of RoundedCorners, so round only chooses
                // this branch and does not size any corner.
                temp = requestBuilder.apply(
                        new RequestOptions()
                                .transform(new Transformation[]{rCenterCrop, mTransform})
                );
            }
        } else {
            temp = requestBuilder;
        }
        return temp;
    }

    public static void justGetBitmap(Context context, String url, BitmapCallback callback) {
        try {
            // The request is built on a background task; the application context keeps the load
            // independent of any screen.
            TM.executeAsyncNow(new Runnable() {
                @Override
                public void run() {
                    // SimpleTarget without size arguments asks for the image at its original size.
                    Glide.with(InitApp.getAppContext()).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            if(callback != null) {
                                callback.onBitmapReady(resource, transition);
                            }
                        }
                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            // The base handler runs first, then the error drawable is forwarded;
                            // it may be null when no error drawable was set.
                            super.onLoadFailed(errorDrawable);
                            if(callback != null) {
                                callback.onBitmapFailed(errorDrawable);
                            }
                        }
                    });
                }
            });
        } catch (Exception e) {
            // Only exceptions thrown while scheduling the task land here; load failures come
            // through onLoadFailed.
            if(callback != null) {
                callback.onBitmapFailed(null);
            }
            LogUtils.d("Quillan", "class2 = com.obrinex.fraud.widget.YoyoGlideModule ,"
                    + "method = justGetBitmap exception = " + e.getMessage());
        }
    }

    public interface BitmapCallback {
        void onBitmapReady(Bitmap bitmap, Transition<? super Bitmap> transition);
        void onBitmapFailed(Drawable errorDrawable);
    }

}
