/*
 * Paints a background bitmap onto this live wallpaper's surface and loops a Lottie animation over
 * it. While the engine is in preview, both are redrawn on every animation frame. The service keeps
 * one WallpaperEngine, which owns a SurfaceViewTemplate holding the LottieDrawable. The
 * templateDrawn flag lets drawFrame start the animation only once, until the home-key callback, a
 * visibility change or surface teardown stops it and clears the flag. Static helpers check whether
 * this package is the active live wallpaper, open the system screen for setting it, and decide
 * from guide config, a stored timestamp and a random draw whether to show a guide.
 */
package xxx.service;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.service.wallpaper.WallpaperService;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.yoctsxi.axkc.R;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.blankj.utilcode.util.ScreenUtils;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.LogHelper.Logger;
import com.obrinex.fraud.utils.ConfigUtils;
import com.obrinex.fraud.utils.DensityUtils;
import com.obrinex.fraud.utils.HomeKeyManager;
import com.dalrevex.clearmaster.bean.GuideConfigBean;
import com.dalrevex.clearmaster.utils.LogUtils2;
import com.dalrevex.common.WallpaperStats;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xxx.ExposureStats;
import xxx.ui.activity.MindClearActivity;
import xxx.receiver.HomeKeyReceiver;
import xxx.utils.GuideConfigManager;

public class LiveWallpaperService extends WallpaperService {
    private static final String TAG = "LiveWallpaperService";

    /**
     * Reset to the wall-clock time on every service onCreate.
     */
    public static long startTime;
    /**
     * Lets one frame draw at a time: drawAnimationFrame only proceeds after winning
     * compareAndSet(false, true) and always resets the flag in finally.
     */
    private final AtomicBoolean isDrawing = new AtomicBoolean(false);
    /**
     * Only the most recently created engine is kept here, so the home-key callback stops that
     * engine's animation alone.
     */
    private WallpaperEngine engine;
    /**
     * Written by drawFrame before it starts the animation, then read on every animation frame, so
     * frames always repaint the latest background.
     */
    private Bitmap wallpaperBitmap;
    /**
     * Counts surface creations across every engine of this service; loadWallpaperBitmap shows the
     * guide image only while this is at most 1.
     */
    private int surfaceCreatedCount = 0;

    /**
     * Sets the flag that makes onVisibilityChanged skip drawing and stops the current animation.
     * Clearing templateDrawn lets a later drawFrame start a new one. Unlike onVisibilityChanged,
     * this keeps the drawable reference and its update listeners.
     */
    private final HomeKeyReceiver.HomeKeyListener homeKeyCallback = () -> {
            MindClearActivity.isReceiveWallpaperRequest = true;
            // 释放资源
            if (engine != null && engine.template != null) {
                LottieDrawable lottieDrawable = engine.template.lottieDrawable;
                if (lottieDrawable != null) {
                    engine.templateDrawn = false;
                    lottieDrawable.cancelAnimation();
                    lottieDrawable.clearComposition();
                }
            }
    };


    @Override
    public void onCreate() {
        super.onCreate();
        Logger.d(TAG, "onCreate");
        // Raised whenever the service is created; paired with the home-key listener, which is
        // removed again in onDestroy.
        MindClearActivity.intoSetWallpaper = true;
        startTime = System.currentTimeMillis();

        HomeKeyManager.getInstance().registerListener(homeKeyCallback);
    }

    @Override
    public Engine onCreateEngine() {
        Logger.d(TAG, "onCreateEngine");
        engine = new WallpaperEngine(this);
        return engine;
    }

    public class WallpaperEngine extends Engine {

        private SurfaceViewTemplate template;
        private SurfaceHolder holder;
        private MediaPlayer mediaPlayer = null;
        private final boolean isReady = false;
        private final Context context;
        /**
         * Starts at 0, so the first guide display in each engine always reports, because now minus
         * 0 exceeds one day.
         */
        private long lastExposureTime; //上次曝光时间
        /**
         * Set once this engine's animation has been started; cleared wherever it is stopped.
         */
        private boolean templateDrawn;

        public WallpaperEngine(LiveWallpaperService liveWallpaperService) {
            Logger.d(TAG, "init WallpaperEngine");
            context = liveWallpaperService;
        }


        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            // drawFrame later replaces this with template.getHolder(), which returns the same
            // engine surface holder.
            holder = surfaceHolder;
            initTemplate();
        }

        /**
         * Any earlier template is released first so its animation stops before a new one replaces
         * it.
         */
        private void initTemplate() {
            if (template != null) {
                template.releaseAnimation();
                template = null;
            }
            template = new SurfaceViewTemplate(this, getApplicationContext());
        }

        /**
         * A view used as the LottieDrawable's invalidation callback and as a route to the engine's
         * surface. It holds the drawable that the engine, the home-key callback and
         * surfaceDestroyed all stop.
         */
        public class SurfaceViewTemplate extends SurfaceView implements SurfaceHolder.Callback {

            private LottieDrawable lottieDrawable;

            public SurfaceViewTemplate(WallpaperEngine wallpaperEngine, Context context) {
                this(wallpaperEngine, context, null);
            }

            /**
             * The engine argument is not stored; as an inner class the template already reaches
             * its enclosing engine and service.
             */
            public SurfaceViewTemplate(WallpaperEngine wallpaperEngine, Context context, AttributeSet attrs) {
                this(context, attrs, 0);
            }

            public SurfaceViewTemplate(Context context, AttributeSet attrs, int defStyleAttr) {
                super(context, attrs, defStyleAttr);
            }

            @Override
            public void surfaceCreated(SurfaceHolder holder) {

            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (lottieDrawable != null) {
                    templateDrawn = false;
                    lottieDrawable.cancelAnimation();
                    lottieDrawable.clearComposition();
                    lottieDrawable = null;
                }
            }

            @Override
            public SurfaceHolder getHolder() {
                // Returning the engine's holder instead of the view's own makes lockCanvas and
                // unlockCanvasAndPost act on the wallpaper surface.
                return WallpaperEngine.this.getSurfaceHolder();
            }

            public void releaseAnimation() {
                super.onDetachedFromWindow();
                if (null != lottieDrawable) {
                    templateDrawn = false;
                    lottieDrawable.cancelAnimation();
                    lottieDrawable.clearComposition();
                    lottieDrawable = null;
                }
            }

            /**
             * Places a 169x233 dp box centred across the screen and 15% down the spare height. At
             * density 3 on a 1080x2340 screen, the box is 507x699 px, so paddingLeft =
             * (1080-507)*0.5 = 286 and paddingTop = (2340-699)*0.15 = 246. The composition is
             * parsed synchronously, and repeat count -1 loops forever. The first frame goes onto
             * drawFrame's canvas, which drawFrame posts; later frames come from the update
             * listener.
             */
            public void startAnimation(Canvas canvas) {
                LogUtils2.log(TAG, "create lottieDrawable");
                canvas.save();
                int paddingLeft = (int) ((ScreenUtils.getAppScreenWidth() - DensityUtils.dp2px(169f)) * 0.5f);
                int paddingTop = (int) ((ScreenUtils.getAppScreenHeight() - DensityUtils.dp2px(233f)) * 0.15f);
                canvas.translate(paddingLeft, paddingTop);
                lottieDrawable = new LottieDrawable();
                lottieDrawable.enableMergePathsForKitKatAndAbove(true);
                lottieDrawable.setCallback(this);
                // 设置图片资源所有目录，方便通过文件名获取
                lottieDrawable.setImagesAssetsFolder("wallpaper/images");
                lottieDrawable.setBounds(0, 0, DensityUtils.dp2px(169f), DensityUtils.dp2px(233f));
                // composition为所加载动画json文件解析后生成的对象
                LottieComposition composition = LottieCompositionFactory.fromAssetSync(getApplication(), "wallpaper/xuanfuqiubizhi.json").getValue();
                lottieDrawable.setComposition(composition);
                lottieDrawable.setRepeatCount(-1);
                // 每一帧更新时重绘壁纸和动画
                lottieDrawable.addAnimatorUpdateListener(animation -> drawAnimationFrame(canvas, paddingLeft, paddingTop, animation));
                lottieDrawable.draw(canvas);
                canvas.restore();
                // Starting after restore leaves drawFrame's canvas untranslated; from here the
                // update listener fires for each animator tick.
                lottieDrawable.start();
            }

            /**
             * 每一帧需要执行的方法
             */
            private void drawAnimationFrame(Canvas canvas, int paddingLeft, int paddingTop, ValueAnimator animation) {
                // Frames are redrawn only in preview while visible. Outside preview only the first
                // frame from drawFrame is shown. A tick that finds another frame in progress is
                // dropped rather than waiting.
                if (WallpaperEngine.this.isPreview() && WallpaperEngine.this.isVisible() && isDrawing.compareAndSet(false, true)) {
                    try {
                        canvas = getHolder().lockCanvas();
                        // 画壁纸
                        canvas.drawBitmap(wallpaperBitmap, 0, 0, null);
                        //画动画
                        canvas.save();
                        canvas.translate(paddingLeft, paddingTop);
                        //关键方法，更新lottieDrawable中内容
                        lottieDrawable.draw(canvas);
                        canvas.restore();
                        getHolder().unlockCanvasAndPost(canvas);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Resetting in finally matters: if lockCanvas or a draw throws, a stuck
                        // flag would block every later frame.
                        isDrawing.set(false);
                    }
                }
            }
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            Logger.d(TAG, "WallpaperEngine onSurfaceCreated()");
            super.onSurfaceCreated(holder);
            // Incremented before any drawing, so the first surface of a fresh service already
            // counts as 1.
            surfaceCreatedCount++;
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            Logger.d(TAG, "WallpaperEngine onSurfaceDestroyed()");
            super.onSurfaceDestroyed(holder);
        }

        @Override
        public void onDestroy() {
            Logger.d(TAG, "WallpaperEngine onDestroy()");
            if (mediaPlayer != null) {
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            super.onDestroy();
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            Logger.d(TAG, "WallpaperEngine onVisibilityChanged visible = " + visible + ", isReceiveWallpaperRequest = " + MindClearActivity.isReceiveWallpaperRequest);
            super.onVisibilityChanged(visible);
            // Drawing starts only when visible and no home-key press was recorded. Otherwise the
            // animation is fully torn down, listeners included, and the drawable dropped.
            // templateDrawn goes false, so the next visible drawFrame builds a new drawable.
            if (visible && !MindClearActivity.isReceiveWallpaperRequest) {
                // 绘制第一帧
                drawFrame();
            } else {
                if (template != null) {
                    LottieDrawable lottieDrawable = template.lottieDrawable;
                    if (lottieDrawable != null) {
                        templateDrawn = false;
                        lottieDrawable.cancelAnimation();
                        lottieDrawable.clearComposition();
                        lottieDrawable.removeAllUpdateListeners();
                        template.lottieDrawable = null;
                    }
                }
            }
        }

        /**
         * Locks the engine surface, paints the background and starts the animation once, then
         * posts. A null canvas returns without drawing, and any exception ends the frame silently.
         */
        public void drawFrame() {
            try {
                if (null != template) {
                    holder = template.getHolder();
                }
                Canvas canvas = holder.lockCanvas();
                if (canvas == null) {
                    return;
                }

                wallpaperBitmap = loadWallpaperBitmap();//加载图片
                if (wallpaperBitmap == null) {
                    // Fallback when neither the guide image nor the system wallpaper could be
                    // turned into a bitmap: a bundled image stretched to the full screen size.
                    wallpaperBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_default_wallpaper);
                    wallpaperBitmap = Bitmap.createScaledBitmap(wallpaperBitmap, ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight(), true);
                }

                canvas.drawBitmap(wallpaperBitmap, 0, 0, new Paint());

                //画动画
                if (null != template && !templateDrawn) {
                    // Set before startAnimation so that a repeated call cannot create a second
                    // drawable while the first still runs.
                    templateDrawn = true;
                    template.startAnimation(canvas);
                }

                holder.unlockCanvasAndPost(canvas);
            } catch (Exception e) {
            }
        }

        /**
         * Picks the guide image while this package is not the active wallpaper and at most one
         * surface has been created. Otherwise it uses the system wallpaper. Returns null if either
         * path fails.
         */
        public Bitmap loadWallpaperBitmap() {
            Logger.d(TAG, "WallpaperEngine createBitmap");

            Bitmap bitmap = null;
            try {
                if (surfaceCreatedCount <= 1 && !LiveWallpaperService.isCurrentWallpaper(context, getPackageName())) {
                    Logger.d(TAG, "WallpaperEngine createScaledBitmap");
                    Drawable drawable = getResources().getDrawable(R.mipmap.ic_default_guide_wallpaper);
                    if (drawable == null) {
                        return null;
                    }
                    bitmap = drawableToBitmap(drawable);
                    bitmap = Bitmap.createScaledBitmap(bitmap, ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight(), true);
                    WallpaperStats.lastGuideTime = System.currentTimeMillis();
                    ExposureStats.lastShowTime = System.currentTimeMillis();
                    // 24*60*60*1000 = 86,400,000 ms fits in an int, so this reports at most once
                    // per day per engine. Math.abs also lets a clock set backwards pass.
                    if (Math.abs(lastExposureTime - System.currentTimeMillis())  > 24 * 60 * 60 * 1000 ) {
                        EventReporter.reportSimpleEvent("report_wallpaper_setting_exposure");
                        lastExposureTime = System.currentTimeMillis();
                    }
                } else {
                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(getApplicationContext());
                    Drawable drawable = wallpaperManager.getDrawable();
                    // A null wallpaper drawable makes drawableToBitmap throw; the catch then
                    // returns null, and drawFrame falls back to the bundled default.
                    bitmap = drawableToBitmap(drawable);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return bitmap;
        }

        public Bitmap drawableToBitmap(Drawable drawable) {
            // Sized to the drawable's intrinsic size. Opaque drawables use RGB_565, which takes
            // half the memory of ARGB_8888. A drawable with no intrinsic size (-1) makes
            // createBitmap throw, which the callers catch.
            Bitmap bmp = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                    drawable.getOpacity() != PixelFormat.OPAQUE
                            ? Bitmap.Config.ARGB_8888
                            : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bmp);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawable.draw(canvas);
            return bmp;
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent() {

        }
    }


    /**
     * 判断是否是当前壁纸，被使用的
     */
    public static boolean isCurrentWallpaper(final Context context, final String packageName) {
        // getWallpaperInfo is null while a static image is the wallpaper, which yields false.
        WallpaperInfo info = WallpaperManager.getInstance(context).getWallpaperInfo();
        if (info != null) {
            return info.getPackageName().equals(packageName);
        } else {
            return false;
        }

    }

    public static void setLiveWallpaper(final Context context, final Activity paramActivity, int code) {
        try {
            WallpaperStats.lastSetTime = System.currentTimeMillis();
            Intent intent = new Intent();
            // Above API 15 the intent names this service, so the system opens its preview
            // directly; older versions only get the generic live-wallpaper chooser.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                intent.setAction("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
                intent.putExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT", new ComponentName(context.getApplicationContext().getPackageName(), LiveWallpaperService.class.getCanonicalName()));
            } else {
                intent.setAction("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER");
            }
            LogUtils2.log(TAG, "setLiveWallpaper context = " + context + ", paramActivity = " + paramActivity);
            // Only a live MindClearActivity gets a result back under the given request code; any
            // other caller falls back to a plain start from the context.
            if (paramActivity != null && !paramActivity.isDestroyed() && paramActivity instanceof MindClearActivity) {
                paramActivity.startActivityForResult(intent, code);
            } else if (context != null) {
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d(TAG, "onDestroy");

        HomeKeyManager.getInstance().unregisterListener(homeKeyCallback);
    }

    /**
     * Returns false at once when this package is already the live wallpaper, and the show time is
     * then not saved. Otherwise only the first matching branch, checked in the order 1, 4, 3, 2,
     * gets a random draw. A failed draw does not fall through to later branches. For example, with
     * repeatDisplay [2, 3] and a last show three days ago, code 4 is absent, so code 3 gives one
     * 2-day draw.
     */
    public static boolean shouldShowGuide(boolean isSaveTime) {
        boolean appWallpaperService = isCurrentWallpaper(InitApp.getAppContext(), InitApp.getAppContext().getPackageName());
        if (appWallpaperService) {
            LogUtils2.log(TAG, "壁纸服务已启动，不再展示");
            return false;
        }
        long nowTime = System.currentTimeMillis();
        GuideConfigBean guideConfig = GuideConfigManager.getInstance().getGuideConfig();
        boolean isShow = false;
        if (guideConfig != null && guideConfig.isWallpaperGuide()) {
            List<Integer> repeatDisplay = guideConfig.getWallpaperRepeatDisplay();
            if (repeatDisplay != null && repeatDisplay.size() > 0) {
                long lastShowTime = ConfigUtils.getLastWallpaperShowTime(InitApp.getAppContext());
                long difTime = Math.abs(nowTime - lastShowTime);
                int wallpaperEffectiveRatio = guideConfig.getWallpaperEffectiveRatio();
                // A stored time of 0 means no show has been saved yet; only code 1 treats that as
                // the first time.
                if (repeatDisplay.contains(1) && lastShowTime == 0) { //第一次
                    // Math.random()*100 lies in [0, 100), so a ratio of 30 passes about 30% of the
                    // time and a ratio of 100 or more always passes.
                    if (Math.random() * 100 <= wallpaperEffectiveRatio) {
                        LogUtils2.log(TAG, "第一次");
                        isShow = true;
                    }
                } else if (repeatDisplay.contains(4) && difTime >= 5 * 24 * 3600 * 1000) {//5天
                    if (Math.random() * 100 <= wallpaperEffectiveRatio) {
                        LogUtils2.log(TAG, "5天未使用显示");
                        isShow = true;
                    }
                } else if (repeatDisplay.contains(3) && difTime >= 2 * 24 * 3600 * 1000) {//2天
                    if (Math.random() * 100 <= wallpaperEffectiveRatio) {
                        LogUtils2.log(TAG, "2天未使用显示");
                        isShow = true;
                    }
                } else if (repeatDisplay.contains(2) && difTime >= 1 * 24 * 3600 * 1000) {//每天
                    if (Math.random() * 100 <= wallpaperEffectiveRatio) {
                        LogUtils2.log(TAG, "每天进入显示");
                        isShow = true;
                    }
                }
            }
        }
        // Saved whether or not the guide is shown, so each saving call restarts the day counts for
        // the next check.
        if (isSaveTime) {
            ConfigUtils.saveWallpaperShowTime(InitApp.getAppContext(), nowTime);
        }
        return isShow;
    }
}
