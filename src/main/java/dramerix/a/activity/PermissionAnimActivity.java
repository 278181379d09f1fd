/*
 * Plays a looping Lottie animation from the asset path, and the optional image folder, passed by
 * start. It reports an open-permission event and closes itself on any touch or after five seconds.
 */
package dramerix.a.activity;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.yoctsxi.axkc.R;

import dramerix.networktest.base.BaseActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.RenderMode;
import com.obrinex.fraud.report.EventReporter;

public class PermissionAnimActivity extends BaseActivity {

    /**
     * The new-task flag lets callers use a non-activity context, such as the application context.
     */
    public static void start(Context context, String animJsonPath, String assetsFolder){
        Intent intent = new Intent(context, PermissionAnimActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("anim_json", animJsonPath);
        intent.putExtra("image_assets_folder", assetsFolder);
        context.startActivity(intent);
    }

    LottieAnimationView lottieView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_permission_anim;
    }

    @Override
    protected void setupTransition(boolean inited) {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if(intent != null){
            try{
                String animJsonPath = intent.getStringExtra("anim_json");
                String assetsFolder = intent.getStringExtra("image_assets_folder");
                lottieView = findViewById(R.id.lottie_anim);
                lottieView.setAnimation(animJsonPath);
                // The image folder is set only when one was given; an animation with no image
                // assets can pass null or empty.
                if(!TextUtils.isEmpty(assetsFolder)){
                    lottieView.setImageAssetsFolder(assetsFolder);
                }
                lottieView.setRenderMode(RenderMode.AUTOMATIC);
                lottieView.addAnimatorUpdateListener(updateListener);
                lottieView.setRepeatCount(-1);
                lottieView.playAnimation();
                // The delayed finish checks isDestroyed first, because the screen may already have
                // closed from a touch.
                lottieView.postDelayed(() -> finishIfNotDestroyed(), 5000);

                EventReporter.report("mz_report_permission_notification_open_permission");
            }catch (Exception e){
                e.printStackTrace();
                finish();
            }
        }else{
            finish();
        }
    }

    private void finishIfNotDestroyed(){
        if(!isDestroyed()){
            finish();
        }
    }

    private final ValueAnimator.AnimatorUpdateListener updateListener =
            new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    animation.getAnimatedFraction();
                }
            };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch event closes the screen, including the first down event.
        finish();
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a still-running loop when the screen closes; otherwise the animation would keep
        // repeating.
        if(lottieView != null && lottieView.isAnimating()){
            lottieView.cancelAnimation();
        }
    }
}
