package app.quick.security.engine;

import dramerix.a.quick.security.options.ScanParams;

public interface ScanEngine {
    /**
     * Start scan.
     *
     * @param params parameters
     */
    void start(ScanParams params);
}
