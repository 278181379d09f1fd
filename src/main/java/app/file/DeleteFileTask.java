/*
 * Deletes a list of paths on an AsyncTask worker thread through a FileDeleter, then updates the
 * stored CleanEvent record for the clean type and reports back through DeleteCallback. The
 * constructor copies the paths and registers the task as the deleter's progress listener, so each
 * file entry FileDeleter handles becomes a publishProgress tick that reaches deleteDoing on the
 * main thread. deleteFiles runs only while ScanCache's scanStarted flag is true, and nothing in
 * this class sets it, so it must already be true when the task starts. onDeleteResult subtracts
 * the deleted count and freed bytes from the record, saves it, then calls deleteFinish with the
 * state code.
 */
package app.file;

import android.content.ContentResolver;
import android.os.AsyncTask;
import android.text.TextUtils;

import cleaner.data.CleanEventDao;
import app.tab.ScanCache;

import com.dalrevex.clearmaster.model.CleanEvent;
import com.dalrevex.clearmaster.utils.DbFileUtils;
import com.dalrevex.clearmaster.utils.LogUtils2;
import com.dalrevex.clearmaster.whitelist.WhiteListConfig;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DeleteFileTask extends AsyncTask<String, Integer, Integer> implements FileDeleter.ProgressListener {
    public StringBuffer output = new StringBuffer();

    private final int cleanType;

    private final FileDeleter deleter;

    private final ContentResolver resolver;

    private final CleanEventDao repository;

    /**
     * Optional, and every use is null-checked, so progress and finish events that happen before
     * setCallback are dropped.
     */
    private DeleteCallback callback;

    private final ScanCache cleanState;

    private final String extra;

    private final List<String> filePaths = new ArrayList<>();

    /**
     * Counts paths whose deleteFile call returned true; FileDeleter reports true for a path that
     * no longer exists, so such paths are counted as well.
     */
    private int deletedCount;

    @Override
    protected Integer doInBackground(String[] param) {
        // param is ignored; the paths come from the list copied in the constructor.
        return deleteFiles(param);
    }

    @Override
    protected void onCancelled(Integer result) {
        // On cancel, AsyncTask calls this instead of onPostExecute, and it does not notify the
        // callback, so deleteFinish never runs for a cancelled task.
        onDeleteCancelled(result);
    }

    @Override
    protected void onPostExecute(Integer result) {
        onDeleteResult(result);
    }

    @Override
    protected void onProgressUpdate(Integer[] arg0) {
        onDeleteProgress(arg0);
    }

    public DeleteFileTask(ContentResolver resolver, CleanEventDao repository, ScanCache cleanState,
                          int cleanType, String extra, List<String> deleteFileList) {
        this.resolver = resolver;
        this.repository = repository;
        this.cleanState = cleanState;
        this.cleanType = cleanType;
        this.extra = extra;
        this.filePaths.clear();
        // The paths are copied into this task's own list, so later changes to the caller's list do
        // not affect the run.
        this.filePaths.addAll(deleteFileList);

        // Passing this as the listener routes each FileDeleter progress event to onProgress below.
        this.deleter = new FileDeleter(resolver, this);
    }

    public void setCallback(DeleteCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    protected void onDeleteProgress(Integer... values) {
        super.onProgressUpdate(values);

        if (this.callback != null) {
            // values[0] is always 1, the only value onProgress publishes, so the callback gets one
            // tick per file entry handled.
            this.callback.deleteDoing(values[0]);
        }
    }

    protected void onDeleteCancelled(Integer result) {
        super.onCancelled(result);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    protected Integer deleteFiles(String[] param) {
        int selectSize = this.filePaths.size();
        List<String> mNotDeleteList = new ArrayList<>();
        // scanStarted is checked before each path; clearing it stops the loop after the current
        // path, and the remaining paths are neither deleted nor counted as failures.
        for (int index = 0; index < selectSize && this.cleanState.scanStarted; index++) {
            String filePath = this.filePaths.get(index);
            // Only the final index makes FileDeleter send its queued paths to the MediaStore, so a
            // loop stopped early leaves them queued.
            boolean isLast = index == selectSize - 1;
            if (!this.deleter.deleteFile(new File(filePath), isLast)) {
                LogUtils2.logDebug("DeleteFileTask", "Delete file: " + filePath + " failed!!!");
                mNotDeleteList.add(filePath);
            } else {
                this.deletedCount++;
            }
        }
        // stateNone when scanStarted is false at the end, whether or not every path was handled;
        // otherwise stateOn if no path failed and stateOff if any did. Example: three paths with
        // one failure give stateOff.
        if (this.cleanState.scanStarted) {
            if (mNotDeleteList.isEmpty()) {
                if (selectSize > 1) {
                    return WhiteListConfig.stateOn;
                }
                // A single successful path waits 500 ms before returning stateOn; lists of two or
                // more return at once.
                try {
                    Thread.sleep(500);
                } catch (Exception e) {
                }
                return WhiteListConfig.stateOn;
            } else if (selectSize > 1) {
                return WhiteListConfig.stateOff;
            } else {
                return WhiteListConfig.stateOff;
            }
        } else {
            return WhiteListConfig.stateNone;
        }
    }

    protected void onDeleteResult(final Integer result) {

        super.onPostExecute(result);

        LogUtils2.logDebug("DeleteFileTask", "cleanType:" + cleanType);
        LogUtils2.logError("DeleteTask", "onPostExecute");

        // A non-empty extra looks the record up by type and extra; otherwise the branch below
        // looks it up by type alone.
        if (!TextUtils.isEmpty(extra)) {
            this.repository.findByTypeAndExtra(cleanType, extra).subscribe(new Consumer<CleanEvent>() {
                @Override
                public void accept(CleanEvent event) throws Exception {
                    if (event != null) {
                        LogUtils2.logDebug("DeleteFileTask",
                                "cleanType accept:" + event.getAppName() + "," + event.getExtra());
                        int size = DeleteFileTask.this.deletedCount;
                        // Subtracts only the paths that were deleted.
                        event.setFileCount(event.getFileCount() - size);
                        // Freed bytes are subtracted and floored at zero, e.g. a total of 1000
                        // with 1500 freed stores 0; the file count above has no such floor.
                        long remainingLength = event.getTotalLength() - DeleteFileTask.this.deleter.getFreedBytes();
                        event.setTotalLength(remainingLength < 0L ? 0L : remainingLength);
                        event.setData(DbFileUtils.formatSize(event.getTotalLength()));
                        // Both flags are set on the ScanCache singleton before the save starts.
                        ScanCache.getInstance().paused = true;
                        ScanCache.getInstance().cancelRequested = true;
                        DeleteFileTask.this.repository.saveEvent(event).subscribe(new Consumer<Integer>() {
                            @Override
                            public void accept(Integer saved) throws Exception {
                                if (DeleteFileTask.this.callback != null) {
                                    // deleteFinish runs after the save succeeds or fails, or the
                                    // lookup fails. A null event never reaches the callback.
                                    DeleteFileTask.this.callback.deleteFinish(result);
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable e) throws Exception {
                                LogUtils2.logError("DeleteFileTask", "saveAppEvent " + e.getMessage());
                                if (DeleteFileTask.this.callback != null) {
                                    DeleteFileTask.this.callback.deleteFinish(result);
                                }
                            }
                        });
                        LogUtils2.logError("DeleteTask", "baocole wanle ");
                    } else {
                        LogUtils2.logError("DeleteTask", "baocole wanle 222");
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable e) throws Exception {
                    LogUtils2.logError("DeleteTask", "baocole throwable.getMessage() = " + e.getMessage());
                    LogUtils2.logError("DeleteFileTask", "onPostExecute 1 " + e.getMessage());
                    if (DeleteFileTask.this.callback != null) {
                        DeleteFileTask.this.callback.deleteFinish(result);
                    }
                }
            });
            return;
        }

        // Same update as the extra branch, keyed by type only; here too a null event leaves the
        // callback uncalled.
        this.repository.findByType(this.cleanType).subscribe(new Consumer<CleanEvent>() {
            @Override
            public void accept(CleanEvent event) throws Exception {
                if (event != null) {
                    LogUtils2.logDebug("DeleteFileTask", "cleanType accept:" + event.getAppName());
                    int size = DeleteFileTask.this.deletedCount;
                    event.setFileCount(event.getFileCount() - size);
                    long remainingLength = event.getTotalLength() - DeleteFileTask.this.deleter.getFreedBytes();
                    event.setTotalLength(remainingLength < 0L ? 0L : remainingLength);
                    event.setData(DbFileUtils.formatSize(event.getTotalLength()));
                    ScanCache.getInstance().paused = true;
                    ScanCache.getInstance().cancelRequested = true;
                    DeleteFileTask.this.repository.saveEvent(event).subscribe(new Consumer<Integer>() {
                        @Override
                        public void accept(Integer saved) throws Exception {
                            if (DeleteFileTask.this.callback != null) {
                                DeleteFileTask.this.callback.deleteFinish(result);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable e) throws Exception {
                            LogUtils2.logError("DeleteFileTask", "saveEvent 1 " + e.getMessage());
                            if (DeleteFileTask.this.callback != null) {
                                DeleteFileTask.this.callback.deleteFinish(result);
                            }
                        }
                    });
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                LogUtils2.logError("DeleteFileTask", "onPostExecute 2 " + e.getMessage());
                if (DeleteFileTask.this.callback != null) {
                    DeleteFileTask.this.callback.deleteFinish(result);
                }
            }
        });
    }

    @Override
    public void onProgress() {
        // Called by FileDeleter on the worker thread for each file entry; publishProgress hands
        // the value 1 to onProgressUpdate on the main thread.
        publishProgress(new Integer[]{1});
    }

    /**
     * deleteDoing receives the progress value and deleteFinish receives the state code from
     * deleteFiles.
     */
    public interface DeleteCallback {
        void deleteDoing(int i);

        void deleteFinish(int i);
    }
}
