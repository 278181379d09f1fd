/*
 * Deletes files and directory trees from disk, keeps running totals of freed bytes, and removes
 * the deleted paths from the MediaStore files table. The path of each deleted or missing file is
 * queued as a quoted SQL literal in pendingPaths. When deleteFile is called with isLast true, the
 * queue is split up and sent as batched delete queries. Directory walks stop once the shared
 * ScanCache scanStarted flag is false, and each file entry visited reports progress to the
 * listener.
 */
package app.file;

import android.content.ContentResolver;
import android.provider.MediaStore;

import app.tab.ScanCache;

import com.dalrevex.clearmaster.utils.LogUtils2;
import com.dalrevex.common.utils.ClickUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileDeleter {
    private static final String TAG = "FileDeleter";
    /**
     * Bytes freed by the current deleteFiles call only, reset at its start; freedBytes keeps the
     * total for the life of this instance.
     */
    private long batchFreedBytes = 0;
    private final ScanCache cleanState;
    private long freedBytes;
    private final ProgressListener listener;
    /**
     * Queue of quoted, comma-terminated paths such as '/a/b.jpg','/a/c.png', emptied after each
     * flush.
     */
    public StringBuffer pendingPaths = new StringBuffer();
    private final ContentResolver resolver;

    public interface ProgressListener {
        void onProgress();
    }

    public FileDeleter(ContentResolver resolver, ProgressListener listener) {
        this.resolver = resolver;
        this.cleanState = ScanCache.getInstance();
        this.listener = listener;
    }

    public long getFreedBytes() {
        return this.freedBytes;
    }

    public long deleteFiles(List<String> deleteFileList) {
        if (deleteFileList == null || deleteFileList.size() <= 0) {
            // A null or empty list clears the shared flag and frees nothing.
            ScanCache.getInstance().scanStarted = false;
            LogUtils2.logDebug(TAG, "deleteFile mSelectFileList is empty");
            return 0;
        }
        // The flag is shared through ScanCache.getInstance(), so setting it here and clearing it
        // after the loop affects every reader of that singleton; deleteRecursively proceeds only
        // while it is true.
        ScanCache.getInstance().scanStarted = true;
        this.pendingPaths.setLength(0);
        this.batchFreedBytes = 0;
        int selectSize = deleteFileList.size();
        for (int index = 0; index < selectSize; index++) {
            String filePath = deleteFileList.get(index);
            if (!deleteFile(new File(filePath), index == selectSize + -1)) {
                LogUtils2.logDebug(TAG, "Delete file: " + filePath + " failed!!!");
            }
        }
        ScanCache.getInstance().scanStarted = false;
        return this.batchFreedBytes;
    }

    public boolean deleteFile(File file, boolean isLast) {
        // The MediaStore flush runs whatever ret is, and its outcome never changes the returned
        // value.
        boolean ret = deleteRecursively(file);
        if (!(file == null || !isLast || this.pendingPaths == null || this.pendingPaths.length() <= 0)) {
            try {
                // Remove the deleted paths from the MediaStore in batches of 800
                this.pendingPaths.deleteCharAt(this.pendingPaths.length() - 1);
                List<String> itemList = new ArrayList<>();
                itemList.addAll(splitQuoted(this.pendingPaths.toString()));
                StringBuffer sb = new StringBuffer();
                int i = 0;
                for (String item : itemList) {
                    sb.append(item + ",");
                    i++;
                    // Example: 1700 queued paths go out as batches of 800, 800 and 100.
                    if (i >= 800) {
                        LogUtils2.logDebug(TAG, "deleteFiles from external dataDel:" + sb.length());
                        deleteFromMediaStore(sb);
                        sb.setLength(0);
                        i = 0;
                    }
                }
                if (sb.length() > 0) {
                    LogUtils2.logDebug(TAG, "deleteFiles from external Remaining:" + i);
                    deleteFromMediaStore(sb);
                }
                sb.setLength(0);
                this.pendingPaths.setLength(0);
            } catch (Exception e) {
                LogUtils2.logError(TAG, "Exception: " + e.getMessage());
            }
        }
        return ret;
    }

    // Splits at the commas that separate quoted literals, keeping commas inside a literal.
    private static List<String> splitQuoted(String s) {
        List<String> items = new ArrayList<>();
        boolean quoted = false;
        int start = 0;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // A doubled quote inside a literal flips the flag twice and stays inside, e.g.
            // 'it''s','b' splits into 'it''s' and 'b'.
            if (c == '\'') {
                quoted = !quoted;
            } else if (c == ',' && !quoted) {
                items.add(s.substring(start, i));
                start = i + 1;
            }
        }
        // The tail after the last separator is always added, so an empty input gives one empty
        // item.
        items.add(s.substring(start));
        return items;
    }

    private void deleteFromMediaStore(StringBuffer paths) {
        // Expects paths to end with a comma, and edits the caller's buffer in place.
        paths.deleteCharAt(paths.length() - 1);
        // COLLATE NOCASE makes the path comparison ignore letter case.
        String where = "_data in (" + paths + ") COLLATE NOCASE";
        LogUtils2.logDebug(TAG, "deleteFiles from external where = " + where);
        LogUtils2.logDebug(TAG, "deleteFiles from external count = " + this.resolver.delete(MediaStore.Files.getContentUri("external"), where, null));
    }

    private boolean deleteRecursively(File file) {
        if (file == null) {
            LogUtils2.logDebug(TAG, "deleteDir delete files: parameter error!");
            return false;
        }
        boolean ret = true;
        if (!file.exists()) {
            LogUtils2.logDebug(TAG, "deleteDir delete files: the file not exist; " + file.getPath());
            // A missing path counts as deleted and is still queued for MediaStore removal.
            return deleteSingleFile(file);
        }
        if (file.isDirectory()) {
            try {
                // Children are deleted depth first; the first child that fails ends the walk and
                // leaves this directory in place.
                for (File subFile : file.listFiles()) {
                    if (this.cleanState.scanStarted) {
                        if (subFile.isDirectory()) {
                            ret = deleteRecursively(subFile);
                        } else {
                            ret = deleteSingleFile(subFile);
                        }
                        if (!ret) {
                            LogUtils2.logDebug(TAG, "deleteDir delete files ret:" + ret);
                            return ret;
                        }
                    } else {
                        LogUtils2.logDebug(TAG, "deleteDir delete files: not IS_COUNTING ");
                        return false;
                    }
                }
            } catch (NullPointerException e) {
                LogUtils2.logError(TAG, "deleteDir May be read root file");
            }
        }
        if (this.cleanState.scanStarted) {
            return deleteSingleFile(file);
        }
        return false;
    }

    private boolean deleteSingleFile(File file) {
        if (this.listener != null) {
            // Progress fires before any check, so null, missing and directory entries each tick
            // once.
            this.listener.onProgress();
        }
        if (file == null) {
            LogUtils2.logDebug(TAG, "deleteFile delete file: parameter error!");
            return false;
        } else if (file.exists()) {
            // The size is read before the delete, because the file is gone afterwards.
            long fileSize = ClickUtils.getFileSize(file);
            boolean ret = file.delete();
            if (ret) {
                this.freedBytes += fileSize;
                this.batchFreedBytes += fileSize;
                recordDeletedPath(file);
            } else {
                LogUtils2.logDebug(TAG, "deleteFile Delete " + file.getPath() + "failed!");
            }
            return ret;
        } else {
            LogUtils2.logDebug(TAG, "deleteFile delete file: file is not exist!");
            recordDeletedPath(file);
            return true;
        }
    }

    // Queues the path, quoted for SQL, for removal from the MediaStore
    private void recordDeletedPath(File file) {
        String path = file.getPath();
        // Names equal to .nomedia in any letter case are skipped; single quotes are doubled for
        // SQL, e.g. it's.jpg is queued as 'it''s.jpg',
        if (!".nomedia".equalsIgnoreCase(file.getName())) {
            this.pendingPaths.append("'" + path.replace("'", "''") + "',");
        }
    }
}
