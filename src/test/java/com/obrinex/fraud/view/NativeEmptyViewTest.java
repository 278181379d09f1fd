package com.obrinex.fraud.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import testing.Closer;

@RunWith(RobolectricTestRunner.class)
public class NativeEmptyViewTest {

    @Rule
    public final Closer closer = new Closer();

    @Test
    public void exposureIsReportedOnceWhenTheContainerShowsAndHidingIsHeard() {
        ActivityController<Activity> controller = closer.add(Robolectric.buildActivity(Activity.class).setup());
        Activity activity = controller.get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container, new ViewGroup.LayoutParams(400, 300));
        controller.visible().windowFocusChanged(true);

        List<String> events = new ArrayList<>();
        NativeEmptyView emptyView = new NativeEmptyView(activity, container);
        emptyView.setListener(new NativeEmptyView.ViewStateListener() {
            @Override
            public void onViewShown(View view) {
                events.add("exposed:" + (view == container));
            }

            @Override
            public void onHidden() {
                events.add("hidden");
            }

            @Override
            public void onShown() {
                events.add("shown");
            }

            @Override
            public void onFocusChanged(boolean hasWindowFocus) {
            }
        });
        container.addView(emptyView);
        emptyView.setNeedCheckingShow(true);
        shadowOf(Looper.getMainLooper()).idle();
        container.layout(0, 0, 400, 300);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));

        container.setVisibility(View.GONE);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        container.setVisibility(View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));

        assertEquals(List.of("exposed:true", "shown", "hidden", "shown"), events);
    }
}
