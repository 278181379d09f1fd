/*
 * Walks a directory tree in parallel on a shared fork-join pool, turning each subdirectory into
 * its own task and sorting every file it meets into temp, log or empty-file lists, while recording
 * directories that list no entries. scan blocks until the whole tree is done and returns null, so
 * results are read through the getters afterwards. Tasks write through synchronized wrappers, and
 * the getters hand back the underlying lists.
 */
package com.dalrevex.common.cache;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.RecursiveTask;

public class FileScanner {
    String basePath = "";
    /**
     * Nothing clears these lists, so a second scan on the same instance appends to the first one's
     * results.
     */
    ArrayList<String> tempFiles = new ArrayList<>();
    ArrayList<String> emptyDirs = new ArrayList<>();
    ArrayList<String> logFiles = new ArrayList<>();
    ArrayList<String> emptyFiles = new ArrayList<>();
    List<String> syncTempFiles = Collections.synchronizedList(tempFiles);
    List<String> syncEmptyDirs = Collections.synchronizedList(emptyDirs);
    List<String> syncLogFiles = Collections.synchronizedList(logFiles);
    List<String> syncEmptyFiles = Collections.synchronizedList(emptyFiles);

    /**
     * Static, so all scanner instances share one pool and its worker threads.
     */
    private static final ForkJoinPool pool = new ForkJoinPool();//多线程

    public ArrayList<String> getTempFiles() {
        return tempFiles;
    }

    public ArrayList<String> getEmptyDirs() {
        return emptyDirs;
    }

    public ArrayList<String> getLogFiles() {
        return logFiles;
    }

    public ArrayList<String> getEmptyFiles() {
        return emptyFiles;
    }

    public ArrayList<String> scan(String path) {
        ScanTask mainTask = new ScanTask(new File(path));//根目录
        pool.invoke(mainTask);//执行
        return null;
    }

    private class ScanTask extends RecursiveTask<ArrayList<String>> {
        final File dirFile;

        @Override
        protected ArrayList<String> compute() {
            return scanDir();
        }

        public ScanTask(File dir) {
            this.dirFile = dir;
        }

        public ArrayList<String> scanDir() {
            if (dirFile.isFile()) {//判断是否是文件  分类
                classify(dirFile);
            } else {
                // listFiles returns null for an unreadable directory or a path that does not
                // exist, and then nothing is recorded.
                File[] files = dirFile.listFiles();
                if (files != null) {
                    if (files.length == 0) {//算作空目录
                        // An empty directory named .nomedia, in any letter case, is not recorded
                        // as empty.
                        if (!dirFile.getName().equalsIgnoreCase(".nomedia"))
                            syncEmptyDirs.add(dirFile.getAbsolutePath());
                        return null;
                    }
                    ScanTask scanTask;
                    List<ScanTask> subTask = new ArrayList<>();
                    for (File file : files) {
                        if (file.isFile()) {//分类收集
                            classify(file);
                        } else {
                            scanTask = new ScanTask(file);
                            subTask.add(scanTask);//添加任务
                        }
                    }
                    // Forks all child tasks and waits for them, so this task finishes only after
                    // its whole subtree is classified.
                    invokeAll(subTask);
                }
            }
            return null;
        }

        private void classify(File file) {
            if (!file.getName().equalsIgnoreCase(".nomedia")) {
                // The .nomedia test ignores case but the suffix tests do not, and the checks run
                // in order: an empty file named a.tmp lands only in the temp list, while an empty
                // A.TMP lands in the empty-file list.
                if (file.getName().endsWith(".tmp")) {
                    syncTempFiles.add(file.getAbsolutePath());
                } else if (file.getName().endsWith(".log")) {
                    syncLogFiles.add(file.getAbsolutePath());
                } else if (file.length() == 0) {
                    syncEmptyFiles.add(file.getAbsolutePath());
                }
            }
        }


    }
}
