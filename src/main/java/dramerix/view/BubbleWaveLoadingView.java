package dramerix.view;

import android.content.Context;
import android.util.AttributeSet;

import com.obrinex.fraud.widget.WaveProgressView;

/**
 * Round wave gauge of the charging page; setProgress shows a percentage at once.
 */
public class BubbleWaveLoadingView extends WaveProgressView {

    public BubbleWaveLoadingView(Context context) {
        this(context, null);
    }

    public BubbleWaveLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int percent) {
        setProgressNum(percent, 0);
    }
}
