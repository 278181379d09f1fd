package dramerix.a.quick.fragment_clean;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import java.util.Locale;

/**
 * Cleaning progress dialog of the fragment clean page. It runs one 3 s animation from 0 to 100 %
 * and hands every frame to the listener; the last frame arrives with a fraction of exactly 1.
 */
public class FragmentCleanDialog extends DialogFragment {

    public interface AnimationListener {
        void onAnimationUpdate(ValueAnimator animation);
    }

    private AnimationListener animationListener;
    private ValueAnimator animator;

    public void setAnimationListener(AnimationListener animationListener) {
        this.animationListener = animationListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_clean, container, false);
        TextView progress = view.findViewById(R.id.tv_progress);
        animator = ValueAnimator.ofInt(0, 100);
        animator.setDuration(3000);
        animator.addUpdateListener(animation -> {
            progress.setText(String.format(Locale.US, "%d%%", (int) animation.getAnimatedValue()));
            if (animationListener != null) {
                animationListener.onAnimationUpdate(animation);
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (animator != null && !animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    public void onDestroyView() {
        if (animator != null) {
            animator.removeAllUpdateListeners();
            animator.cancel();
        }
        super.onDestroyView();
    }
}
