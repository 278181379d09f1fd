/*
 * Gives the app one shared access point to the stored cleanup paths and app records. The database
 * and DAO are built on first use. Any query failure becomes a printed stack trace and a null
 * result.
 */
package obvalio.databases;

import cleaner.data.AppInfoClean;
import cleaner.data.CleanTarget;

import com.obrinex.fraud.InitApp;

import java.util.List;

public class GarbageRepository {

    /**
     * volatile lets the unlocked first check see a fully built instance. The second check inside
     * the lock stops two threads from each building one.
     */
    private static volatile GarbageRepository instance;

    private final CleanInfoDao dao;

    GarbageRepository(CleanInfoDao dao) {
        this.dao = dao;
    }

    public static GarbageRepository getInstance() {
        if (instance == null) {
            synchronized (GarbageRepository.class) {
                if (instance == null) {
                    ObvaLioDatabase db = ObvaLioDatabase.getInstance(InitApp.getAppContext());
                    instance = new GarbageRepository(
                            db.getCleanDao());
                }
            }
        }
        return instance;
    }

    public List<CleanTarget> getGarbagePaths() {
        try {
            return dao.getAllGarbagePaths();
        } catch (Throwable th) {
            th.printStackTrace();
        }
        // Callers get null, not an empty list, when the query throws.
        return null;
    }

    public List<AppInfoClean> getSimpleApps() {
        try {
            return dao.getAllSimpleApps();
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return null;
    }
}
