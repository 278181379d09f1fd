package com.obrinex.fraud.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * An invisible view put into an ad or card container to tell when the container is really on
 * screen: once at least half of it shows in a window that has focus, onViewShown reports the
 * exposure (once); onShown and onHidden follow later changes, onFocusChanged the window focus.
 * Nothing is checked until setNeedCheckingShow(true), and checking stops when it is detached.
 */
public class NativeEmptyView extends View {
    private static final long CHECK_INTERVAL_MS = 500L;

    public interface ViewStateListener {
        /** The container was seen for the first time. */
        void onViewShown(View view);

        void onHidden();

        void onShown();

        void onFocusChanged(boolean hasWindowFocus);
    }

    private final View target;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Rect visibleRect = new Rect();
    private ViewStateListener listener;
    private boolean needCheckingShow;
    private boolean exposed;
    private boolean shown;

    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            checkShown();
            if (needCheckingShow) {
                handler.postDelayed(this, CHECK_INTERVAL_MS);
            }
        }
    };

    public NativeEmptyView(Context context, View target) {
        super(context);
        this.target = target;
        setLayoutParams(new android.view.ViewGroup.LayoutParams(0, 0));
    }

    public void setListener(ViewStateListener listener) {
        this.listener = listener;
    }

    public void setCallback(ViewStateListener listener) {
        setListener(listener);
    }

    public void setNeedCheckingShow(boolean needCheckingShow) {
        this.needCheckingShow = needCheckingShow;
        handler.removeCallbacks(check);
        if (needCheckingShow && isAttachedToWindow()) {
            handler.post(check);
        }
    }

    /** At least half of the container is visible in a window that has focus. */
    boolean isTargetShown() {
        if (target == null || !target.isShown() || !hasWindowFocus()) {
            return false;
        }
        long area = (long) target.getWidth() * target.getHeight();
        if (area <= 0 || !target.getGlobalVisibleRect(visibleRect)) {
            return false;
        }
        return (long) visibleRect.width() * visibleRect.height() * 2 >= area;
    }

    private void checkShown() {
        boolean now = isTargetShown();
        if (now == shown) {
            return;
        }
        shown = now;
        if (listener == null) {
            return;
        }
        if (now) {
            if (!exposed) {
                exposed = true;
                listener.onViewShown(target);
            }
            listener.onShown();
        } else {
            listener.onHidden();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (needCheckingShow) {
            handler.removeCallbacks(check);
            handler.post(check);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(check);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (listener != null) {
            listener.onFocusChanged(hasWindowFocus);
        }
    }
}
