package dramerix.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Tells its listener when a storage volume is mounted, unmounted, removed or rescanned, so the
 * page that shows storage sizes and file counts can reload them.
 */
public class StorageReceiver extends BroadcastReceiver {

    public interface StorageListener {
        void onStorageChanged();
    }

    private final StorageListener listener;
    private boolean registered;

    public StorageReceiver(StorageListener listener) {
        this.listener = listener;
    }

    public void registerReceiver(Context context) {
        if (context == null || registered) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_REMOVED);
        filter.addAction(Intent.ACTION_MEDIA_EJECT);
        filter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
        filter.addDataScheme("file");
        context.registerReceiver(this, filter);
        registered = true;
    }

    public void unregisterReceiver(Context context) {
        if (context == null || !registered) {
            return;
        }
        context.unregisterReceiver(this);
        registered = false;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener != null) {
            listener.onStorageChanged();
        }
    }
}
