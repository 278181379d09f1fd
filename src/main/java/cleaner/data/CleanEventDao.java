/*
 * Contract for storing and querying CleanEvent records: lookups and writes return RxJava Singles,
 * while getAllEvents and iterateEvents return results directly.
 */
package cleaner.data;

import com.dalrevex.clearmaster.model.CleanEvent;

import io.reactivex.Single;
import io.requery.sql.ResultSetIterator;

import java.util.List;

public interface CleanEventDao {
    ResultSetIterator<CleanEvent> iterateEvents();

    Single<Integer> saveEvent(CleanEvent event);

    List<CleanEvent> getAllEvents();

    Single<CleanEvent> findByType(int type);

    Single<CleanEvent> findByTypeAndExtra(int type, String extra);

    Single<Integer> replaceByType(CleanEvent event);
}
