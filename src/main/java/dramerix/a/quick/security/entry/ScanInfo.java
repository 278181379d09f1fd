package dramerix.a.quick.security.entry;

/**
 * One file result of a virus scan (ScanCallback.onScanResults). The scanner reports none and the
 * callers read no field of it.
 */
public class ScanInfo {
}
