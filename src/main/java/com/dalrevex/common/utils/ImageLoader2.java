/*
 * Loads file thumbnails into ImageView widgets through a lazily created singleton. loadImage drops
 * requests whose Context is null or whose Activity is finishing or destroyed. It then picks a path
 * from the file's extension: images and videos go through Glide, APK files get their icon from
 * ApkInfoManager, and other files get a fixed drawable chosen by getFileIconRes. An APK icon that
 * is not already cached is read on an IO thread and set on the main thread.
 */
package com.dalrevex.common.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.yoctsxi.axkc.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dalrevex.clearmaster.utils.LogUtils2;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.Callable;

public class ImageLoader2 {
    private static final String TAG = "";

    /**
     * The holder idiom creates the instance on the first call, and JVM class initialization makes
     * that creation thread-safe.
     */
    public static ImageLoader2 getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static final class InstanceHolder {
        private static final ImageLoader2 INSTANCE = new ImageLoader2();
    }

    private RequestOptions requestOptions;

    /**
     * Builds center-crop options with 6 dp rounded corners; constructing the GlideRoundTransform
     * also overwrites the static radius shared by all its instances.
     */
    public void init(Context ctx) {
        requestOptions = new RequestOptions().centerCrop().transform(new GlideRoundTransform(ctx, 6));
    }

    /**
     * Wraps the path in a File, uses the generic file icon as the fallback, and turns rounded
     * corners on for images and videos.
     */
    public void loadImage(Context context, ImageView imageView, String file) {
        loadImage(context, imageView, new File(file), R.drawable.file_other, true);
    }

    public void loadImage(Context context, ImageView imageView, File file) {
        loadImage(context, imageView, file, R.drawable.file_other, true);
    }

    /**
     * Rounded corners are off in this overload, and a defaultResId other than file_other is shown
     * unchanged for files that match no other branch.
     */
    public void loadImage(Context context, ImageView imageView, File file, int defaultResId) {
        loadImage(context, imageView, file, defaultResId, false);
    }

    public void loadImage(Context context, ImageView imageView, File file, int defaultResId, boolean isCircle) {
        if (context == null) {
            LogUtils2.logDebug(TAG, "loadImage context is null");
            return;
        }
        // Glide.with rejects a destroyed Activity, so these checks stop the load before it reaches
        // Glide.
        if (context instanceof Activity) {
            boolean isDestroyed = ((Activity) context).isDestroyed();
            boolean finishing = ((Activity) context).isFinishing();
            if (isDestroyed || finishing) {
                LogUtils2.logDebug(TAG, "loadImage Activity is isDestroyed or isFinishing");
                return;
            }
        }
        // The file must not be null because its name is read here, and only the extension taken
        // from that name decides whether Glide loads it.
        if (ClickUtils.isVideoFile(ClickUtils.getFileExtension(file.getName()))
                || ClickUtils.isImageFile(ClickUtils.getFileExtension(file.getName()))) {
            LogUtils2.logDebug(TAG, "loadImage isVideo or isImage");
            // The isCircle flag selects center crop with 6 dp rounded corners, and these options
            // are built again on each call.
            if (isCircle) {
                LogUtils2.logDebug(TAG, "isCircle = truefile = " + file);
                RequestOptions requestOptions = new RequestOptions().centerCrop().transform(new GlideRoundTransform(context, 6));
                Glide
                        .with(context)
                        .load(file)
                        .apply(requestOptions)
                        .into(imageView);
            } else {
                LogUtils2.logDebug(TAG, "isCircle = falsefile = " + file);
                Glide
                        .with(context)
                        .load(file)
                        .into(imageView);
            }
        } else if (ApkInfoManager.isApkFile(file)) {
            LogUtils2.logDebug(TAG, "loadImage isApk");
            loadApkIcon(context, imageView, file);
        } else {
            LogUtils2.logDebug(TAG, "loadImage isOther");
            imageView.setImageResource(getFileIconRes(file, defaultResId));
        }
    }

    private static void loadApkIcon(Context context, ImageView imageView, File file) {
        // Files that ClickUtils marks to skip get the generic APK drawable, and ApkInfoManager is
        // never called for them.
        if (ClickUtils.shouldSkipFile(file)) {
            imageView.setImageResource(R.drawable.file_apk);
        } else {
            // A cached icon is set at once; only a cache miss starts the background load.
            Drawable drawable = ApkInfoManager.getInstance(context).getCachedApkIcon(file);
            if (drawable != null) {
                imageView.setImageDrawable(drawable);
            } else {
                Single
                        .fromCallable(new Callable<Drawable>() {
                            @Override
                            public Drawable call() throws Exception {
                                Drawable bitmap = ApkInfoManager.getInstance(context).getApkIcon(file);
                                // A null icon falls back to file_apk, because getFileIconRes
                                // returns it for directories and for any default other than
                                // file_other.
                                return bitmap == null ? context.getDrawable(getFileIconRes(file, R.drawable.file_apk)) : bitmap;
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Drawable>() {
                                       @Override
                                       public void accept(Drawable bitmap) throws Exception {
                                           imageView.setImageDrawable(bitmap);
                                       }
                                   }, new Consumer<Throwable>() {
                                       @Override
                                       public void accept(Throwable throwable) throws Exception {
                                           // A failure is only logged, so the ImageView keeps
                                           // whatever drawable it had before.
                                           LogUtils2.logError(TAG, "checkApkFile " + throwable.getMessage());
                                       }
                                   }
                        );
            }
        }
    }

    /**
     * Directories always map to file_apk. Only the file_other default triggers a lookup by
     * extension, and any other default is returned unchanged.
     */
    private static int getFileIconRes(File file, int defaultResId) {
        int resourceId;
        if (file.isDirectory()) {
            resourceId = R.drawable.file_apk;
        } else if (defaultResId == R.drawable.file_other) {
            resourceId = getIconForFile(file, defaultResId);
        } else {
            resourceId = defaultResId;
        }
        return resourceId;
    }

    public static int getIconForFile(File file, int dfault) {
        int resourceId = dfault;
        String fileName = file.getName();
        // A dot at index 0, as in ".nomedia", or no dot at all keeps the default. For "Report.PDF"
        // the suffix is ".pdf", dot included, and a FileTypes result of 0 also keeps the default.
        int typeIdx = fileName.lastIndexOf(".");
        if (typeIdx > 0) {
            String typeStr = fileName.substring(typeIdx).toLowerCase();
            int type = FileTypes.getFileType(typeStr);
            if (type != 0) {
                resourceId = type;
            }
        }
        return resourceId;
    }
}
