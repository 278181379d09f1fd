/*
 * Holds one process-wide list of AppItem2 entries behind an eagerly created singleton.
 */
package dramerix.a.quick.gride.cleaner;

import java.util.List;

import dramerix.a.quick.gride.model.AppItem2;

public class AppListCache {

    private static final AppListCache instance = new AppListCache();

    /**
     * Read under the singleton's lock by getApps.
     */
    private List<AppItem2> apps;

    public static AppListCache getInstance() {
        return instance;
    }

    private AppListCache() {
    }

    public synchronized List<AppItem2> getApps() {
        return apps;
    }

}
