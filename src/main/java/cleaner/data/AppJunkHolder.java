/*
 * Keeps one process-wide AppJunk that callers store with setJunk and read back with getJunk.
 */
package cleaner.data;

import com.dalrevex.clearmaster.model.AppJunk;

public class AppJunkHolder {
    private AppJunk junk;

    private AppJunkHolder() {

    }

    public static AppJunkHolder getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The JVM initialises this nested class only on the first getInstance call, so the instance is
     * created once, lazily, without explicit locking.
     */
    private static final class InstanceHolder {
        private static final AppJunkHolder instance = new AppJunkHolder();
    }

    public void setJunk(AppJunk junk) {
        this.junk = junk;
    }

    public AppJunk getJunk() {
        return junk;
    }
}
