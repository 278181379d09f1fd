package app.quick.security.engine;

import dramerix.a.quick.security.options.ScanParams;

/**
 * A scan engine that does nothing.
 * */
public class IdleScanEngine extends AbstractScanEngine {

    public IdleScanEngine() {
    }

    @Override
    public void start(ScanParams params) {
    }
}
