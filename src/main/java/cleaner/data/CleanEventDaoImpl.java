/*
 * Stores CleanEvent rows with requery over an Android SQLite database, behind the CleanEventDao
 * contract. One shared instance holds the EntityDataStore: createDataStore builds it, setDataStore
 * installs it, and every query reads that field, so installing must come before any query. Methods
 * returning Single do their database work on RxJava's IO scheduler and deliver results on the
 * Android main thread. getAllEvents and iterateEvents run on the caller's thread. saveEvent also
 * copies the total length of type-11 events into CleanStateHolder.
 */
package cleaner.data;

import android.content.Context;

import com.dalrevex.clearmaster.model.BigCardItems;
import com.dalrevex.clearmaster.model.CleanEvent;
import com.dalrevex.clearmaster.model.Models;
import com.dalrevex.clearmaster.utils.LogUtils2;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.requery.Persistable;
import io.requery.android.sqlite.DatabaseSource;
import io.requery.sql.Configuration;
import io.requery.sql.ConfigurationBuilder;
import io.requery.sql.EntityDataStore;
import io.requery.sql.ResultSetIterator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

public class CleanEventDaoImpl implements CleanEventDao {
    /**
     * Null until setDataStore is called; any query issued before then fails with
     * NullPointerException, which reaches a Single's subscriber as an error.
     */
    private EntityDataStore<Persistable> dataStore;

    private static final class SingletonHolder {
        private static final CleanEventDaoImpl INSTANCE = new CleanEventDaoImpl();
    }

    public static CleanEventDaoImpl getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private CleanEventDaoImpl() {

    }

    public void setDataStore(EntityDataStore<Persistable> dataStore) {
        this.dataStore = dataStore;
    }

    /**
     * Returns the installed store if there is one; otherwise it builds a new store on a version-1
     * SQLite database, with query logging on only when LogUtils2 reports debug enabled. The new
     * store is returned without being assigned to dataStore, so callers pass it to setDataStore.
     * Any Throwable during setup is printed and yields null.
     */
    public EntityDataStore<Persistable> createDataStore(Context context) {
        try {
            if (dataStore != null) {
                return dataStore;
            }
            DatabaseSource source = new DatabaseSource(context, Models.DEFAULT, "clear_master", 1) {
                @Override
                protected void onConfigure(ConfigurationBuilder configuration) {
                    super.onConfigure(configuration);

                    // Quoting every column name keeps the generated SQL valid even when a column
                    // is named like an SQL keyword.
                    configuration.setQuoteColumnNames(true);
                }
            };
            source.setLoggingEnabled(LogUtils2.isDebugEnabled());
            Configuration configuration = source.getConfiguration();
            return new EntityDataStore<>(configuration);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return null;
    }

    @Override
    public List<CleanEvent> getAllEvents() {
        return dataStore.select(CleanEvent.class)
                .get()
                .toList();
    }

    /**
     * Keeps only type-11 events, and the type set admits only the first of them, so the list holds
     * zero or one card; for example, three type-11 rows yield one card built from the first row
     * returned.
     */
    public Single<List<BigCardItems>> getBigCards() {
        return Single.fromCallable(new Callable<List<BigCardItems>>() {
            @Override
            public List<BigCardItems> call() throws Exception {
                List<CleanEvent> events = getAllEvents();
                List<BigCardItems> bigCards = new ArrayList<>();

                Set<Integer> types = new HashSet<>();

                for (CleanEvent event : events) {
                    if (event.getType() == 11
                            && !types.contains(event.getType())) {

                        bigCards.add(new BigCardItems.Factory(event).create());
                        types.add(event.getType());
                    }
                }

                Collections.sort(bigCards);

                return bigCards;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<CleanEvent> findByType(final int type) {
        return Single.fromCallable(new Callable<CleanEvent>() {
            @Override
            public CleanEvent call() throws Exception {
                // When no row has this type, firstOrNull yields null, which RxJava 2's
                // fromCallable reports as an error instead of a value; findByTypeAndExtra behaves
                // the same way.
                return dataStore
                        .select(CleanEvent.class)
                        .where(CleanEvent.TYPE.eq(type))
                        .get()
                        .firstOrNull();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<CleanEvent> findByTypeAndExtra(final int type, final String extra) {
        return Single.fromCallable(new Callable<CleanEvent>() {
            @Override
            public CleanEvent call() throws Exception {
                return dataStore.select(CleanEvent.class)
                        .where(CleanEvent.TYPE.eq(type))
                        .and(CleanEvent.EXTRA.eq(extra))
                        .get()
                        .firstOrNull();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public ResultSetIterator<CleanEvent> iterateEvents() {
        // The iterator keeps the underlying result open until it is closed, so the caller owns it
        // and must close it.
        return (ResultSetIterator<CleanEvent>)
                dataStore.select(CleanEvent.class)
                        .get()
                        .iterator();
    }

    @Override
    public Single<Integer> replaceByType(final CleanEvent event) {
        return Single.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                // Deletes every row of the event's type, whatever its extra, then inserts the
                // event and returns its id. Any exception in either step becomes 0 rather than an
                // error, so subscribers must read 0 as failure.
                try {
                    dataStore.delete(CleanEvent.class)
                            .where(CleanEvent.TYPE.eq(event.getType()))
                            .get()
                            .value();
                    return dataStore.insert(event).getId();
                } catch (Exception e) {
                    return 0;
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    @Override
    public Single<Integer> saveEvent(final CleanEvent event) {
        // Unlike replaceByType, this deletes only rows matching both type and extra, so rows of
        // the same type with other extras remain. Exceptions are not caught and reach the
        // subscriber as an error.
        return Single.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                // replace the event with the same type and extra.
                dataStore.delete(CleanEvent.class)
                        .where(CleanEvent.TYPE.eq(event.getType()))
                        .and(CleanEvent.EXTRA.eq(event.getExtra()))
                        .get()
                        .value();

                // keep the total length of type 11 events in the shared state
                if (event.getType() == 11) {
                    // A positive length is copied and flagged; zero or a negative value clears
                    // both fields, so 0 leaves totalLength 0 and hasTotalLength false. These
                    // writes run on an IO thread.
                    if (event.getTotalLength() > 0) {
                        CleanStateHolder.getInstance().totalLength = event.getTotalLength();
                        CleanStateHolder.getInstance().hasTotalLength = true;
                    } else {
                        CleanStateHolder.getInstance().totalLength = 0L;
                        CleanStateHolder.getInstance().hasTotalLength = false;
                    }
                }


                // Emits the id that requery reports for the inserted row.
                return dataStore.insert(event).getId();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
