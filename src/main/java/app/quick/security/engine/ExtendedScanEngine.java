package app.quick.security.engine;

public interface ExtendedScanEngine extends ScanEngine {
}
