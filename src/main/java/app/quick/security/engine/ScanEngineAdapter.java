package app.quick.security.engine;

public abstract class ScanEngineAdapter extends AbstractScanEngine {
}
