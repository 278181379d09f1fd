/*
 * Animated button built on a shape-styled frame layout. The constructor inflates a layout holding
 * a wave view, a label and an icon, applies text attributes from XML, and may start an animation
 * right away. playAnimationWithSpeed first stops whatever is running and records its arguments. It
 * then either runs the wave view (type 1) or plays a scale or rotate effect and replays it on
 * timer ticks. The detach and attach callbacks share those recorded arguments and a resume flag,
 * so a timer disposed while off-window restarts with the same settings when the view returns.
 */
package com.obrinex.fraud.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.shape.layout.ShapeFrameLayout;
import com.obrinex.fraud.LogHelper.Logger;
import com.obrinex.fraud.utils.RxTimer;
import com.dalrevex.clearmaster.R;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class ShapeAnimButton extends ShapeFrameLayout {

	private int textSize;
	private int textColor;
	private String text;

	private boolean running;
	private WaveView waveView;
	private TextView textView;
	private ImageView iconView;
	private Disposable countDownDisposable;
	private int animType;
	private int repeatCount;
	/**
	 * Arguments of the last playAnimationWithSpeed call, replayed by onAttachedToWindow when
	 * resumeOnAttach is set.
	 */
	private int lastType;
	private int lastRepeatCount;
	private int lastSpeed;
	/**
	 * Set only when detaching disposes a live timer, and cleared on attach and by stopAnimation,
	 * so an explicit stop is not undone by a later re-attach.
	 */
	private boolean resumeOnAttach;

	public ShapeAnimButton(Context context) {
		this(context, null);
	}

	public ShapeAnimButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ShapeAnimButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Views are bound before the attributes are read, so the text handling below can reach
		// textView.
		initView(context);
		try {
			TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AnimButton);
			// Indices are read as 2 text, 3 text color, 4 text size, 1 animation type and 0 repeat
			// count.
			text = typedArray.getString(2);
			if (textView != null) {
				if (!TextUtils.isEmpty(text)) {
					textView.setText(text);
				}
				textColor=typedArray.getColor(3,getResources().getColor(android.yoctsxi.axkc.R.color.color_white));
				textView.setTextColor(textColor);
				// The default 12 counts as pixels, since the size is applied with COMPLEX_UNIT_PX.
				textSize=typedArray.getDimensionPixelSize(4,12);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
			}
			animType = typedArray.getInteger(1,0);
			repeatCount = typedArray.getInteger(0,0);
			// If either attribute stays at its default of 0, nothing plays from XML, so an endless
			// repeat (count 0) can only be started from code.
			if (animType != 0 && repeatCount != 0) {
				playAnimation(animType,repeatCount);
			}
			typedArray.recycle();
		} catch (Exception e){

		}

	}

	private void initView(Context context) {
		// With this view as root, inflate attaches the layout's children and returns this view
		// itself, so the params set next are set on the button.
		View view = inflate(getContext(), getLayoutId(), this);
		view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		bindViews(view);
	}

	/**
	 * Subclasses may return another layout; any of the wave_view, text or icon ids it lacks leaves
	 * that field null, which the null checks throughout allow for.
	 */
	protected int getLayoutId() {
		return android.yoctsxi.axkc.R.layout.layout_anim_button;
	}

	protected void bindViews(View root) {
		setLayerType(LAYER_TYPE_HARDWARE, null);
		waveView = root.findViewById(android.yoctsxi.axkc.R.id.wave_view);
		textView = root.findViewById(android.yoctsxi.axkc.R.id.text);
		iconView = root.findViewById(android.yoctsxi.axkc.R.id.icon);
	}

	public TextView getTextView() {
		return textView;
	}

	public CharSequence getText() {
		return textView != null ? textView.getText() : "";
	}

	public void setText(String text) {
		if (textView == null) {
			return;
		}
		textView.setText(text);
	}

	public void setText(int resId) {
		if (textView == null) {
			return;
		}
		textView.setText(resId);
	}

	public void setTextColor(int textColor) {
		if (textView == null) {
			return;
		}
		textView.setTextColor(textColor);
	}

    /**
     * 播放加载中loading动画
     */
	public void setLoading(int adapterPos) {
		// adapterPos 0 picks the first loading image and any other value the second; the icon then
		// spins about its centre, one turn per 1000 ms at constant speed, with no end.
		if (iconView != null) {
			iconView.setImageResource(adapterPos == 0 ? android.yoctsxi.axkc.R.mipmap.ic_reward_video_loading : android.yoctsxi.axkc.R.mipmap.ic_reward_video_loading2);
			RotateAnimation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
			animation.setRepeatCount(Animation.INFINITE);
			animation.scaleCurrentDuration(1);
			animation.setDuration(1000);
			animation.setInterpolator(new LinearInterpolator());
			iconView.setVisibility(View.VISIBLE);
			iconView.startAnimation(animation);
		}

	}

    /**
     * 播放动画
     *
     * @param type repeatCount=0无限循环
     */
	public void playAnimation(int type, int repeatCount) {
		playAnimationWithSpeed(type, repeatCount, 6);
	}

    /**
     * 播放动画
     *
     * @param type repeatCount=0无限循环
     * @param speed 波浪扩散速度
     */
	public void playAnimationWithSpeed(int type, int repeatCount, int speed) {
		// Stopping first disposes any earlier timer and stops the wave, so repeated calls never
		// leave two timers running.
		stopAnimation();
		lastType = type;
		lastRepeatCount = repeatCount;
		lastSpeed = speed;

		this.running = true;
		// Type 1 uses the wave view alone; any other type, and type 1 when the wave view is
		// absent, goes to playEffect plus the timer.
		if (waveView != null && type == 1) {
			waveView.setVisibility(VISIBLE);
			waveView.setDiffuseSpeed(speed);
			waveView.start();
			waveView.setRepeatCount(repeatCount);
		} else {
			playEffect(type);
			// The effect has already played once above, so repeatCount 3 passes 2 to the timer; 0
			// or a negative count passes Integer.MAX_VALUE.
			int repeat = repeatCount > 0 ? repeatCount - 1 : Integer.MAX_VALUE;
			countDownDisposable = RxTimer.countdown(3, repeat, TimeUnit.SECONDS)
					.subscribe(aLong -> onCountDownTick(type, aLong), ShapeAnimButton::onCountDownError);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (resumeOnAttach) {
			resumeOnAttach = false;
			playAnimationWithSpeed(lastType, lastRepeatCount, lastSpeed);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Only a live timer sets the resume flag; a wave-only animation is not replayed on attach.
		if (countDownDisposable != null && !countDownDisposable.isDisposed()) {
			countDownDisposable.dispose();
			countDownDisposable = null;
			resumeOnAttach = true;
		}
	}

	private void onCountDownTick(int type, Long aLong) throws Exception {
		// A tick value of 0 is skipped, because playAnimationWithSpeed already ran the effect
		// before subscribing.
		if (aLong != 0) {
			playEffect(type);
		}
	}

	private static void onCountDownError(Throwable e) throws Exception {
		Logger.error("countDown error");
	}

	public void playEffect(int type) {
		// Type 2 scales between 95% and 105% about the centre over four cycles in 2000 ms, because
		// CycleInterpolator(4) swings both ways. Type 3 runs only on API 23 and above and sways
		// between -10 and 10 degrees over two cycles in 500 ms. Other types do nothing here.
		if (type == 2) {
			Animation animation;
			// Clearing first cancels the previous effect, so each tick restarts it from the
			// beginning.
			clearAnimation();
			animation = new ScaleAnimation(1.0F, 1.05F, 1.0F, 1.05F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
			animation.setDuration(2000);
			animation.setRepeatMode(Animation.REVERSE);
			animation.setInterpolator(new CycleInterpolator(4));
			startAnimation(animation);
		} else if (type == 3 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			clearAnimation();
			Animation animation = new RotateAnimation(0, 10, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
			animation.setDuration(500);
			animation.setRepeatMode(Animation.REVERSE);
			animation.setInterpolator(new CycleInterpolator(2));
			startAnimation(animation);
		}

	}

    /**
     * 停止动画
     */
	public void stopAnimation() {
		if (waveView != null) {
			waveView.stop();
		}
		if (countDownDisposable != null) {
			countDownDisposable.dispose();
			countDownDisposable = null;
		}
		// Clearing the flag here means a later detach and attach cannot bring back an animation
		// the caller stopped.
		resumeOnAttach = false;
		this.running = false;
	}

}
