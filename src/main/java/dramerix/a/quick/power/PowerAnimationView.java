/*
 * A compound view that inflates a layout holding a background icon, a rotating progress image and
 * a text label, and takes the label text from the first attribute of the PowerSaveItemView
 * styleable. Callers switch it between two states. showProgress hides the icon, spins the progress
 * image and enlarges the text, and showComplete stops the spin and shows a completion icon. The
 * label is selected only while progress is showing.
 */
package dramerix.a.quick.power;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrevex.clearmaster.R;

public class PowerAnimationView extends FrameLayout {
	private TextView contentView;
	private ImageView progressView;
	private ImageView backView;

	public PowerAnimationView(Context context) {
		this(context, null);
	}

	public PowerAnimationView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PowerAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context, attrs, defStyleAttr);
	}

	private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
		TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.PowerSaveItemView, defStyleAttr, 0);
		// Index 0 is the first attribute declared in the styleable; the array is recycled right
		// after reading because it is a pooled resource.
		String content = typedArray.getString(0);
		typedArray.recycle();

		LayoutInflater inflater = (LayoutInflater)
				context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(android.yoctsxi.axkc.R.layout.powersave_animation_view, this, true);

		backView = findViewById(android.yoctsxi.axkc.R.id.iv_back);
		progressView = findViewById(android.yoctsxi.axkc.R.id.progress);
		contentView = findViewById(android.yoctsxi.axkc.R.id.content);
		contentView.setText(content);
		contentView.setTextColor(getResources().getColor(android.yoctsxi.axkc.R.color.animate_text_color));
		contentView.setSelected(false);
	}

	public void showProgress() {
		backView.setVisibility(INVISIBLE);
		startRotation();
		contentView.setSelected(true);
		contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
	}

	private void startRotation() {
		// The animation pivots at the view's centre (0.5 of its own width and height). With 1000
		// ms, linear timing and infinite repeats, it turns at a steady 360 degrees per second.
		RotateAnimation rotate = new RotateAnimation(0, 360,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setRepeatCount(Animation.INFINITE);
		rotate.scaleCurrentDuration(1);
		rotate.setDuration(1000);
		rotate.setInterpolator(new LinearInterpolator());
		progressView.setVisibility(VISIBLE);
		progressView.startAnimation(rotate);
	}

	public void showComplete() {
		// The animation must be cleared, because the rotation repeats forever and hiding the view
		// alone would not stop it.
		progressView.clearAnimation();
		progressView.setVisibility(INVISIBLE);
		backView.setImageResource(android.yoctsxi.axkc.R.drawable.ic_optimize_com);
		backView.setVisibility(VISIBLE);
		contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
		contentView.setSelected(false);
	}
}
