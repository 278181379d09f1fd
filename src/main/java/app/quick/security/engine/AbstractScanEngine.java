package app.quick.security.engine;

import app.quick.security.callback.ScanListener;

/**
 * An abstract scan engine holding an optional scan listener.
 * */
public abstract class AbstractScanEngine implements ScanEngine {
    /**
     * optional listener.
     * */
    protected ScanListener listener;

    protected void setListener(ScanListener listener) {
        this.listener = listener;
    }
}
