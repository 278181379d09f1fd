/*
 * Notified when a scan starts, stops or is paused.
 */
package app.quick.security.callback;

public interface ScanListener {
    void onScanStart();

    void onScanStop();

    void onScanPause();
}
