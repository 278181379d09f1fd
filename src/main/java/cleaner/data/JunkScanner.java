/*
 * Implements JunkRepository by running work on RxJava's io scheduler and delivering results on the
 * Android main thread. loadJunk delegates to CleanStateHolder for one package name. deleteJunk
 * clears each AppJunk's list, collects the distinct root directories, and walks every file below
 * them under external storage. It passes each file to every AppJunk's check and then emits it. The
 * recursive listFiles/collectFiles pair drives that walk through a FileFilter callback.
 */
package cleaner.data;

import android.os.Environment;

import app.presenter.JunkRepository;

import com.dalrevex.clearmaster.model.AppJunk;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileFilter;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

public class JunkScanner implements JunkRepository {
    private static final String TAG = "lI1I";

    @Override
    public Single<List<AppJunk>> loadJunk(String packageName) {
        return Single.fromCallable(new Callable<List<AppJunk>>() {
            @Override
            public List<AppJunk> call() throws Exception {
                return CleanStateHolder.getInstance().loadJunk(packageName);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Flowable<File> deleteJunk(List<AppJunk> junks) {
        return Flowable.create(new FlowableOnSubscribe<File>() {
            @Override
            public void subscribe(final FlowableEmitter<File> emitter) throws Exception {
                // A HashSet is used so that a root shared by several AppJunk entries is walked
                // only once.
                Set<String> roots = new HashSet<>();
                for (AppJunk junk : junks) {
                    junk.clearJunkList();
                    for (int i = 0; i < junk.root.length; i++) {
                        roots.add(junk.root[i]);
                    }
                }
                for (String dir : roots) {
                    // Each root string is resolved relative to the external storage directory.
                    File root = new File(Environment.getExternalStorageDirectory(), dir);
                    try {
                        listFiles(root, new FileFilter() {
                            @Override
                            public boolean accept(File file) {
                                for (AppJunk junk : junks) {
                                    junk.check(file);
                                }
                                emitter.onNext(file);
                                // Returning false keeps the collected list empty. The filter is
                                // used only for its per-file side effects, so memory does not grow
                                // with the number of files.
                                return false;
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    } catch (Error e) {
                        e.printStackTrace();
                    }
                }

                emitter.onComplete();
            }
        }, BackpressureStrategy.LATEST).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }


    public static Collection<File> listFiles(File directory, FileFilter filter) {
        Collection<File> files = new LinkedList<File>();
        collectFiles(directory, files, filter);
        return files;
    }

    /**
     * Walks depth first. Directories are descended into but are never passed to the filter or
     * added. A missing directory, or a null result from listFiles, simply ends that branch.
     */
    private static void collectFiles(File directory, Collection<File> files, FileFilter filter) {
        if (!directory.exists()) {
            return;
        }
        File[] listFiles = directory.listFiles();
        if (listFiles == null) {
            return;
        }
        for (File file : listFiles) {
            if (file != null) {
                if (file.isDirectory()) {
                    collectFiles(file, files, filter);
                } else {
                    // A null filter accepts every file.
                    if (filter == null || filter.accept(file)) {
                        files.add(file);
                    }
                }
            }
        }
    }

}
