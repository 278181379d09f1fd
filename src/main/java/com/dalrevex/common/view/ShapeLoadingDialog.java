/*
 * Dialog that hosts a LoadingView configured from a Builder's delay and message. The view is found
 * in onCreate, shown again on each show, and hidden on dismiss.
 */
package com.dalrevex.common.view;

import android.app.Dialog;
import android.cleaner.resources.R;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

/**
 * 显示 LoadingView 的加载 Dialog
 *
 */
public class ShapeLoadingDialog extends Dialog {
    private Builder builder;
    private LoadingView loadingView;

    /**
     * Keeps the builder so onCreate can read its settings after the content view exists.
     */
    protected ShapeLoadingDialog(Builder builder) {
        super(builder.context);
        this.builder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog);
        loadingView = (LoadingView) findViewById(R.id.loadView);
        loadingView.setDelay(builder.delay);
        loadingView.setLoadingText(builder.message);
        // Hiding the loading view on dismiss lets show make it visible again next time.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                loadingView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void show() {
        // super.show runs onCreate on the first call, which sets loadingView, so it must come
        // before the visibility change.
        super.show();
        loadingView.setVisibility(View.VISIBLE);
    }

    public static class Builder {
        private final Context context;
        /**
         * Passed unchanged to LoadingView.setDelay.
         */
        private int delay = 80;
        private CharSequence message;
        private boolean cancelable = true;
        private boolean outsideCancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

    }
}
