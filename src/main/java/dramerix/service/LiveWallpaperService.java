package dramerix.service;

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

import dramerix.AdClickState;
import dramerix.a.activity.MindClearActivity;
import dramerix.receiver.HomeKeyReceiver;
import app.utils.CleanConfigUtils;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.blankj.utilcode.util.ScreenUtils;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.LogHelper;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.utils.PreferenceUtils;
import com.obrinex.fraud.utils.DensityUtils;
import com.obrinex.fraud.utils.HomeKeyManager;
import com.dalrevex.clearmaster.bean.GuideConfigBean;
import com.dalrevex.clearmaster.utils.LogUtils2;
import com.dalrevex.common.CleanStats;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveWallpaperService extends WallpaperService {
    private Bitmap wallpaperBitmap;
    private WallpaperEngine  engine;
    private int surfaceCount = 0;
    public static long serviceStartTime = 0;
    private final AtomicBoolean isDrawing = new AtomicBoolean(false);
    /**
     * A single method reference kept in a field lets onDestroy unregister the same object that
     * onCreate registered.
     */
    private final HomeKeyReceiver.HomeKeyListener homeKeyCallback = this::onHomeKeyPressed;

    private void onHomeKeyPressed() {
        // With this flag set, onVisibilityChanged tears the animation down instead of redrawing.
        MindClearActivity.isReceiveWallpaperRequest = true;
        if (engine != null && engine.template != null && engine.template.lottieDrawable != null) {
            // Cleared so the next drawFrame builds a new animation.
            engine.lottieStarted = false;
            engine.template.lottieDrawable.cancelAnimation();
            engine.template.lottieDrawable.clearComposition();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogHelper.Logger.info("LiveWallpaperService", "onCreate");
        MindClearActivity.intoSetWallpaper = true;
        serviceStartTime = System.currentTimeMillis();
        HomeKeyManager.getInstance().registerListener(homeKeyCallback);
    }

    @Override
    public Engine onCreateEngine() {
        LogHelper.Logger.info("LiveWallpaperService", "onCreateEngine");
        // Only the latest engine is kept, so the home key affects just that one.
        engine = new WallpaperEngine(this);

        return engine;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogHelper.Logger.info("LiveWallpaperService", "onDestroy");
        HomeKeyManager.getInstance().unregisterListener(homeKeyCallback);
    }

    public static boolean isCurrentWallpaper(Context context, String packageName) {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
        WallpaperInfo wallpaperInfo = wallpaperManager.getWallpaperInfo();
        if (wallpaperInfo != null) {
            String wallpaperPackageName = wallpaperInfo.getPackageName();
            // Only the package is compared, so any live wallpaper from this package counts. A
            // static wallpaper has no WallpaperInfo and gives false.
            return wallpaperPackageName.equals(packageName);
        } else {
            return false;
        }
    }

    public static void setLiveWallpaper(Context context, Activity paramActivity, int paramInt) {
        try {
            // Recorded before the launch, so it is set even when starting the intent fails and the
            // exception is swallowed.
            CleanStats.wallpaperSetTime = System.currentTimeMillis();
            Intent localComponentName = new Intent();
            // Above API 15 the change intent names this service so it is preselected; older
            // versions only open the generic chooser.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                localComponentName.setAction("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
                localComponentName.putExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT",
                        new ComponentName(context.getApplicationContext().getPackageName(),
                                LiveWallpaperService.class.getCanonicalName()));
            } else {
                localComponentName.setAction("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER");
            }
            LogUtils2.logError("LiveWallpaperService", "setLiveWallpaper context = "+context+", paramActivity = "+paramActivity);
            // A request code result only comes back to a live MindClearActivity; other callers get
            // a plain start from the context.
            if (paramActivity != null && !(paramActivity.isDestroyed()) &&  paramActivity instanceof MindClearActivity) {
                paramActivity.startActivityForResult(localComponentName, paramInt);
            } else if (context != null) {
                context.startActivity(localComponentName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean shouldShowWallpaperGuide(boolean recordLastShowTime) {
        boolean result = false;
        if (isCurrentWallpaper(InitApp.getAppContext(), InitApp.getAppContext().getPackageName())) {
            LogUtils2.logError("LiveWallpaperService", "壁纸服务已启动，不再展示");
            // Returning here leaves the stored time unchanged.
            return false;
        }

        long currentTime = System.currentTimeMillis();
        GuideConfigBean guideConfig = CleanConfigUtils.getInstance().getGuideConfig();
        if (null != guideConfig && guideConfig.isWallpaperGuide()) { // 开关开启
            List<Integer> guideRepeatDisplay = guideConfig.getWallpaperRepeatDisplay();  // 重复展示类型
            if (null != guideRepeatDisplay && guideRepeatDisplay.size() > 0) {
                long openMainPageTimes = PreferenceUtils.getOpenMainPageTimes(InitApp.getAppContext());
                // abs() keeps the gap positive if the clock moved backwards. A stored 0 without
                // rule 1 gives a gap equal to the current epoch time, which satisfies every day
                // rule.
                long timeInterval = Math.abs(currentTime - openMainPageTimes);
                int effectiveRatio = guideConfig.getWallpaperEffectiveRatio();  // 重复展示的生效比例
                // The branches form one chain, so only the first matching rule gets a random roll.
                // Five days is checked before two and two before one; if the five-day roll fails,
                // the shorter rules are not tried.
                if (guideRepeatDisplay.contains(1) && openMainPageTimes == 0) {      // 第一次进入
                    // Math.random() is in [0, 1), so a ratio of 30 passes about 30% of calls and
                    // 100 always passes.
                    if (Math.random() * 100 <= effectiveRatio) {
                        LogUtils2.logError("LiveWallpaperService", "第一次");
                        result = true;
                    }
                } else if (guideRepeatDisplay.contains(4) && timeInterval >= 1000 * 60 * 60 * 24 * 5) {   // 超过五天未使用
                    if (Math.random() * 100 <= effectiveRatio) {
                        LogUtils2.logError("LiveWallpaperService", "5天未使用显示");
                        result = true;
                    }
                } else if (guideRepeatDisplay.contains(3) && timeInterval >= 1000 * 60 * 60 * 24 * 2) {   // 超过两天未使用
                    if (Math.random() * 100 <= effectiveRatio) {
                        LogUtils2.logError("LiveWallpaperService", "2天未使用显示");
                        result = true;
                    }
                } else if (guideRepeatDisplay.contains(2) && timeInterval >= 1000 * 60 * 60 * 24 * 1) { // 每天进入主页
                    if (Math.random() * 100 <= effectiveRatio) {
                        LogUtils2.logError("LiveWallpaperService", "每天进入显示");
                        result = true;
                    }
                }
            }
        }
        // The time is stored whether or not the guide was chosen, so the interval counts from the
        // last call with true, not from the last display. The early return above skips this store.
        if(recordLastShowTime){
            PreferenceUtils.setOpenMainPageTimes(InitApp.getAppContext(), currentTime);
        }

        return result;
    }

    public class WallpaperEngine extends Engine {
        private final Context serviceContext;
        private MediaPlayer mediaPlayer = null;
        private SurfaceHolder holder;
        private SurfaceViewTemplate template;
        private final boolean isFrozen = false;
        private long lastExposureTime;
        private boolean lottieStarted;

        public WallpaperEngine(LiveWallpaperService mContext) {
            serviceContext = mContext;
            LogHelper.Logger.info("LiveWallpaperService", "init WallpaperEngine");
        }


        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            holder = surfaceHolder;
            createTemplate();
        }

        private void createTemplate() {
            if (template != null) {
                template.releaseAnimation();
                template = null;
            }
            // The previous template's animation is released first so two drawables never run at
            // once.
            template = new SurfaceViewTemplate(this, getApplicationContext());
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            LogHelper.Logger.info("LiveWallpaperService", "WallpaperEngine onSurfaceCreated()");
            super.onSurfaceCreated(holder);
            // The counter lives on the service and is never decremented, so it counts surfaces
            // across all engines.
            surfaceCount++;
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            LogHelper.Logger.info("LiveWallpaperService", "WallpaperEngine onSurfaceDestroyed()");
            super.onSurfaceDestroyed(holder);
        }

        @Override
        public void onDestroy() {
            LogHelper.Logger.info("LiveWallpaperService", "WallpaperEngine onDestroy()");
            if (mediaPlayer != null) {
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            super.onDestroy();
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            LogHelper.Logger.info("LiveWallpaperService", "WallpaperEngine onVisibilityChanged visible = "+visible+", isReceiveWallpaperRequest = "+MindClearActivity.isReceiveWallpaperRequest);
            super.onVisibilityChanged(visible);
            // Hiding the wallpaper drops the drawable and clears lottieStarted, so the next
            // visible frame recreates it.
            if (visible && !MindClearActivity.isReceiveWallpaperRequest) {
                drawFrame();
            } else {
                if (template != null && template.lottieDrawable != null ) {
                    lottieStarted = false;
                    template.lottieDrawable.cancelAnimation();
                    template.lottieDrawable.clearComposition();
                    template.lottieDrawable.removeAllUpdateListeners();
                    template.lottieDrawable = null;
                }
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent() {

        }

        public void drawFrame() {
            try {
                Canvas canvas = null;
                if (template != null) {
                    holder = template.getHolder();
                }
                canvas = holder.lockCanvas();
                // A null canvas means the surface is not ready; nothing is drawn.
                if (canvas == null) return;
                // The bitmap is reloaded on every call so the guide switches to the system
                // wallpaper once this service becomes active.
                wallpaperBitmap = loadWallpaperBitmap();
                if (wallpaperBitmap == null) {
                    wallpaperBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_default_wallpaper);
                    wallpaperBitmap = Bitmap.createScaledBitmap(wallpaperBitmap, ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight(),
                            true);
                }
                // Drawn at 0,0 without scaling, so the bitmap is expected to be screen sized.
                canvas.drawBitmap(wallpaperBitmap, 0, 0, new Paint());
                // The Lottie animation is only created once per start
                if (template != null && !lottieStarted) {
                    lottieStarted = true;
                    template.drawLottieAnimation(canvas);
                }
                holder.unlockCanvasAndPost(canvas);
            } catch (Exception ignore) {
            }
        }

        public Bitmap loadWallpaperBitmap() {
            LogHelper.Logger.info("LiveWallpaperService", "WallpaperEngine createBitmap");
            Bitmap bitmap = null;
            try {
                // Show the guide image while this service is not yet the active wallpaper
                if (surfaceCount <= 1 &&
                        !isCurrentWallpaper(serviceContext, getPackageName())) {
                    LogHelper.Logger.info("LiveWallpaperService", "WallpaperEngine createScaledBitmap");
                    Drawable wallpaperDrawable = getResources().getDrawable(R.mipmap.ic_default_guide_wallpaper);
                    if (wallpaperDrawable == null) {
                        return null;
                    }
                    Bitmap originalBitmap = drawableToBitmap(wallpaperDrawable);
                    bitmap = Bitmap.createScaledBitmap(originalBitmap, ScreenUtils.getScreenWidth(),
                            ScreenUtils.getScreenHeight(), true);
                    CleanStats.wallpaperShowTime = System.currentTimeMillis();
                    AdClickState.lastClickTime =  System.currentTimeMillis();
                    // lastExposureTime starts at 0 per engine, so each new engine reports on its
                    // first guide; later reports need a 24 h gap.
                    if (Math.abs(lastExposureTime-System.currentTimeMillis()) > ((long)1000 * 60 * 60 * 24)) {
                        EventReporter.reportSimpleEvent("report_wallpaper_setting_exposure");
                        lastExposureTime = System.currentTimeMillis();
                    }
                } else {
                    // A null drawable or one without intrinsic size throws here, and the catch
                    // turns that into null so drawFrame falls back to the default image.
                    bitmap = drawableToBitmap(WallpaperManager.getInstance(getApplicationContext()).getDrawable());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        public Bitmap drawableToBitmap(Drawable drawable) {
            // Opaque drawables use RGB_565 at 2 bytes per pixel: 1080 x 2340 takes 5,054,400 bytes
            // instead of 10,108,800 with ARGB_8888.
            Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(),
                    drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                            : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawable.draw(canvas);
            return bitmap;
        }

        public class SurfaceViewTemplate extends SurfaceView implements SurfaceHolder.Callback {
            private LottieDrawable lottieDrawable;

            public SurfaceViewTemplate(WallpaperEngine wallpaperEngine, Context context) {
                this(wallpaperEngine, context, null);
            }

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
            public SurfaceHolder getHolder() {
                return WallpaperEngine.this.getSurfaceHolder();
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (lottieDrawable != null) {
                    lottieStarted = false;
                    lottieDrawable.cancelAnimation();
                    lottieDrawable.clearComposition();
                    lottieDrawable = null;
                }
            }

            public void releaseAnimation() {
                super.onDetachedFromWindow();
                if (lottieDrawable != null) {
                    lottieStarted = false;
                    lottieDrawable.cancelAnimation();
                    lottieDrawable.clearComposition();
                    lottieDrawable = null;
                }
            }

            public void drawLottieAnimation(Canvas canvas) {
                LogUtils2.logError("LiveWallpaperService", "create lottieDrawable");
                // save/restore keeps the translation off the canvas that drawFrame posts
                // afterwards.
                canvas.save();
                // Centered horizontally, top at 15% of the leftover height. With 1080 x 2340 px at
                // 3x density: (1080 - 507) * 0.5 = 286 and (2340 - 699) * 0.15 = 246.
                int translateLeft = (int) ((ScreenUtils.getAppScreenWidth() - DensityUtils.dp2px(169)) * 0.5f);
                int translateTop = (int) ((ScreenUtils.getAppScreenHeight() - DensityUtils.dp2px(233)) * 0.15f);
                canvas.translate(translateLeft, translateTop);
                lottieDrawable = new LottieDrawable();
                lottieDrawable.enableMergePathsForKitKatAndAbove(true);
                lottieDrawable.setCallback(this);
                lottieDrawable.setImagesAssetsFolder("wallpaper/images");
                lottieDrawable.setBounds(0, 0, DensityUtils.dp2px(169), DensityUtils.dp2px(233));
                Object lottieData = LottieCompositionFactory.fromAssetSync(LiveWallpaperService.this.getApplication(), "wallpaper/xuanfuqiubizhi.json").getValue();
                lottieDrawable.setComposition((LottieComposition) lottieData);
                lottieDrawable.setRepeatCount(ValueAnimator.INFINITE);
                // The captured canvas is ignored; each frame locks its own.
                lottieDrawable.addAnimatorUpdateListener(animation -> {
                    drawAnimationFrame(canvas, translateLeft, translateTop, animation);
                });
                lottieDrawable.draw(canvas);
                canvas.restore();
                lottieDrawable.start();
            }

            private void drawAnimationFrame(Canvas canvas, int translateLeft, int translateTop, ValueAnimator animation) {
                // Frames are only drawn in preview while visible; on the home screen the first
                // frame stays. The flag drops frames while another draw is in progress.
                if (isPreview() && isVisible() && isDrawing.compareAndSet(false, true)) {
                    SurfaceHolder holder = null;
                    Canvas frameCanvas = null;
                    try {
                        holder = getHolder();
                        frameCanvas = holder.lockCanvas();
                        if (frameCanvas == null) {
                            isDrawing.set(false);
                            return;
                        }
                        // The background is redrawn each frame because a locked canvas need not
                        // keep earlier contents.
                        frameCanvas.drawBitmap(wallpaperBitmap, 0, 0,  null);
                        frameCanvas.save();
                        frameCanvas.translate(translateLeft, translateTop);
                        lottieDrawable.draw(frameCanvas);
                        frameCanvas.restore();
                        holder.unlockCanvasAndPost(frameCanvas);
                        frameCanvas = null;
                        isDrawing.set(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (frameCanvas != null) {
                            try {
                                holder.unlockCanvasAndPost(frameCanvas);
                            } catch (Exception ignore) {
                            }
                        }
                        isDrawing.set(false);
                    }
                }
            }
        }
    }
}
