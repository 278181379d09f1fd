/*
 * A FrameLayout that calls an optional ICallback.onResume in three cases: when it is attached to a
 * window, when it finishes a temporary detach, and when it gains window focus. Detaching only
 * defers to the superclass and triggers nothing.
 */
package com.vallaria.ad.main;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.vallaria.yoyoplat.util.LogUtil;

public class YoYoMediaView extends FrameLayout {

    private static final String TAG = "YoYoMediaView";

    public YoYoMediaView(Context context) {
        super(context);
    }

    public YoYoMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YoYoMediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Null until set, and each trigger checks it, so events before setICallback are dropped. Only
     * one callback is kept, and setting another replaces it.
     */
    private ICallback mICallback = null;

    public void setICallback(ICallback ICallback) {
        this.mICallback = ICallback;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtil.logDebug(TAG, "onAttachedToWindow");
        if (mICallback != null) {
            mICallback.onResume();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        LogUtil.logDebug(TAG, "onFinishTemporaryDetach");
        if (mICallback != null) {
            mICallback.onResume();
        }
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Losing focus is ignored. Only gaining focus triggers onResume, so it can fire several
        // times while the view stays attached.
        if (hasWindowFocus) {
            LogUtil.logDebug(TAG, "onWindowFocusChanged");
            if (mICallback != null) {
                mICallback.onResume();
            }
        }
    }

    public interface ICallback {

        void onResume();
    }
}
