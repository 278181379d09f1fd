/*
 * Declares the Room database and hands out one process-wide instance. Its file name is derived
 * from a version number stored in preferences.
 */
package obvalio.databases;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.utils.PreferenceUtils;

public abstract class ObvaLioDatabase extends RoomDatabase {
    public abstract CleanInfoDao getCleanDao();


    // 数据库实例
    private static volatile ObvaLioDatabase instance;
    private static int dbVersion;
    private static String dbName;

    public static ObvaLioDatabase getInstance(final Context context) {
        // The stored version defaults to 2. Version 2 maps to a fixed file name, and any other
        // version, say 3, gives yoyo_garbage_clean_3.db.
        dbVersion = (Integer) PreferenceUtils.getPreference(InitApp.getAppContext(), "yoyo_db_version", 2, "common");
        dbName = ("yoyo_garbage_clean_" + dbVersion);
        if (dbVersion != 2){
            dbName = ("yoyo_garbage_clean_" + dbVersion + ".db");
        }else{
            dbName = ("yoyo_garbage_cleanss.db");
        }
        // The name only takes effect on the first call; later calls return the existing instance
        // whatever the preference now holds.
        if (instance == null) {
            synchronized (ObvaLioDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(
                                    context.getApplicationContext(),
                                    ObvaLioDatabase.class,
                                    dbName)
                            .allowMainThreadQueries()
                            .fallbackToDestructiveMigration()
                            .build();
                }
            }
        }
        return instance;
    }
}
