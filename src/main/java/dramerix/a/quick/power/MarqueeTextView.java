/*
 * A single-line text view whose overflowing text scrolls as a marquee; every constructor runs the
 * same setup, and the view never reports horizontal scrollability.
 */
package dramerix.a.quick.power;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MarqueeTextView extends AppCompatTextView {
	public MarqueeTextView(final Context context) {
		super(context);
		setupMarquee();
	}
	
	public MarqueeTextView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		setupMarquee();
	}
	
	public MarqueeTextView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setupMarquee();
	}
	
	/**
	 * Marquee scrolling only runs while the view is selected, so selection is set here; a repeat
	 * limit of -1 keeps the text looping without end.
	 */
	private void setupMarquee() {
		setSingleLine();
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		setMarqueeRepeatLimit(-1);
		setSelected(true);
	}
	
	@Override
	public boolean canScrollHorizontally(final int direction) {
		return false;
	}
}
