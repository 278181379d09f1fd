/*
 * Declares loading a package's junk entries as a Single and deleting a list of entries as a
 * Flowable of files.
 */
package app.presenter;

import com.dalrevex.clearmaster.model.AppJunk;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.io.File;
import java.util.List;

public interface JunkRepository {

    Single<List<AppJunk>> loadJunk(String pkg);

    Flowable<File> deleteJunk(List<AppJunk> junks);
}
