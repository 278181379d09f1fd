/*
 * Runs the "resolve" step of the security scan. On first view creation it starts a Lottie
 * animation, merges the pending, privacy and threat items held in the activity-scoped
 * SafeDataViewModel, queues each item's action through DelayedHandler, and zeroes the stored
 * problem count. When the animation reaches its end, the update listener swaps this fragment for a
 * QuickAnimFragment in the same container, carrying the same extraBean. onDestroy cancels a
 * running animation so the swap is not triggered after the fragment is gone.
 */
package app.quick.security.ui;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.cleaner.res.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import app.quick.base.ui.BaseResultFragment;
import dramerix.a.quick.fragment.QuickAnimFragment;
import app.quick.security.prefs.ConfigPrefs;
import app.quick.security.scan.SafeDataViewModel;
import app.utils.FragmentHelper;
import app.core.quick.security.database.SafeInfo;

import com.airbnb.lottie.LottieAnimationView;
import com.obrinex.fraud.bean.CleanExtraBean;
import com.dalrevex.clearmaster.utils.DelayedHandler;

import java.util.ArrayList;
import java.util.List;

public class SafeProcessingFragment extends BaseResultFragment {

    private Activity activity;
    private View rootView;
    private LottieAnimationView animationView;
    private int dangerCount;

    /**
     * Sets extraBean directly on the new instance rather than through arguments, so it is passed
     * on to the follow-up QuickAnimFragment.
     */
    public static SafeProcessingFragment newInstance(CleanExtraBean extraBean) {
        SafeProcessingFragment fragment = new SafeProcessingFragment();
        fragment.extraBean = extraBean;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept in a field, so inflation and the animation-plus-actions step
        // run only once per fragment instance, even if the view is requested again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_safe_processing, container, false);
            requestAdPage();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Cancelling stops further update callbacks, so the listener cannot replace fragments
        // after this fragment is destroyed.
        if (animationView != null && animationView.isAnimating()) {
            animationView.cancelAnimation();
        }
        super.onDestroy();
    }

    /**
     * Only valid after rootView is inflated, since the animation view is looked up inside it.
     */
    private void requestAdPage() {
        animationView = rootView.findViewById(R.id.safe_anim);
        animationView.addAnimatorUpdateListener(animatorListener);
        animationView.playAnimation();
        isActive();
    }

    // Moves on to the finishing animation once the processing animation has played through
    private final ValueAnimator.AnimatorUpdateListener animatorListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Reacts only when the animated fraction is exactly 1, that is, on the final frame of
            // a run, not on intermediate progress.
            if (animation.getAnimatedFraction() == 1) {
                // Uses the activity captured in onCreate, cast to FragmentActivity for the
                // fragment helper.
                FragmentHelper.getInstance().replaceFragmentInContainer((FragmentActivity) activity,
                        QuickAnimFragment.newInstance(35, null, false, 0, extraBean));
            }
        }
    };

    private void isActive() {
        // The view model is scoped to the activity, so it holds the same scan results the result
        // screen showed.
        final SafeDataViewModel dataViewModel = ViewModelProviders.of(getActivity()).get(SafeDataViewModel.class);
        dangerCount = (dataViewModel.getPendingCount() + dataViewModel.getPrivacyCount() + dataViewModel.getThreatCount());
        // Merged in order pending, privacy, threat; a null category list is skipped rather than
        // failing.
        final List<SafeInfo> items = new ArrayList<>();
        List<SafeInfo> pendingItems = dataViewModel.getPendingItems();
        if (pendingItems != null) {
            items.addAll(pendingItems);
        }
        List<SafeInfo> privacyItems = dataViewModel.getPrivacyItems();
        if (privacyItems != null) {
            items.addAll(privacyItems);
        }
        List<SafeInfo> threatItems = dataViewModel.getThreatItems();
        if (threatItems != null) {
            items.addAll(threatItems);
        }
        
        // The actions run later on whatever DelayedHandler posts to, while the merged list is
        // built now, so later changes to the view model do not alter which items are acted on.
        DelayedHandler.post(new Runnable() {
            @Override
            public void run() {
                for (SafeInfo item : items) {
                    item.performAction(getActivity(), null, null);
                }
            }
        });

        // The stored problem count is reset right away, before the posted actions have run.
        ConfigPrefs.setSafeProblemCount(rootView.getContext().getApplicationContext(), 0);
    }
}
