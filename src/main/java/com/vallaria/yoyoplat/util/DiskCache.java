/*
 * Stores string values as files in a cache directory, one file per key named by the key's hash
 * code, and keeps the directory under a byte limit and a file count limit by deleting the oldest
 * files. Instances are shared per directory and process id through a static map, while the inner
 * Store tracks each file's write time, the total bytes and the file count. put removes the old
 * file from the totals, rewrites it, then records it again, and eviction happens during that
 * recording. Totals for files already on disk are filled in by a background thread started with
 * the Store, so early puts can see zero totals.
 */
package com.vallaria.yoyoplat.util;

import android.content.Context;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class DiskCache {

    private static Map<String, DiskCache> instances = new HashMap<String, DiskCache>();
    private Store store;

    public static DiskCache open(Context context) {
        return openNamed(context, "AdACache");
    }

    public static DiskCache openNamed(Context context, String name) {
        // 50000000 bytes, about 50 MB, with no practical file count limit.
        return openDir(new File(context.getCacheDir(), name), 50000000, Integer.MAX_VALUE);
    }

    public static DiskCache openDir(File dir, long totalSizeLimit, int fileCountLimit) {
        // The key includes the process id, so each process that opens the same directory gets its
        // own instance and its own totals.
        DiskCache instance = instances.get(dir.getAbsoluteFile() + processSuffix());
        if (instance == null) {
            instance = new DiskCache(dir, totalSizeLimit, fileCountLimit);
            instances.put(dir.getAbsolutePath() + processSuffix(), instance);
        }
        return instance;
    }

    private static String processSuffix() {
        return "_" + android.os.Process.myPid();
    }

    private DiskCache(File cacheDir, long totalSizeLimit, int fileCountLimit) {
        // Throws when the directory neither exists nor can be created.
        if (!cacheDir.exists() && !cacheDir.mkdirs())
            throw new RuntimeException("can't make dirs in "
                    + cacheDir.getAbsolutePath());
        store = new Store(cacheDir, totalSizeLimit, fileCountLimit);
    }

    public void put(String key, String value) {
        File file = store.fileFor(key);
        store.forgetFile(file);
        BufferedWriter out = null;
        try {
            out = new BufferedWriter(new FileWriter(file), 1024);
            out.write(value);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    try {
                        out.flush();
                    } finally {
                        out.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Runs in finally, so the file is recorded again even when writing failed; its size is
            // then whatever reached the disk.
            store.recordFile(file);
        }
    }

    /**
     * 保存内容，前面加上当前时间戳和给定的数值
     */
    public void putWithTime(String key, String value, int verseInHours) {
        put(key, KeyBuilder.prefixEntry(verseInHours, value));

    }


    private static class KeyBuilder {
        private static String prefixEntry(int verseInHours, String value) {
            return timestampPrefix(verseInHours) + value;
        }


        /**
         * Pads the millisecond time with leading zeros to 13 digits, then appends "-", the hours
         * and a space; e.g. time 123456789 with 2 hours gives "0000123456789-2 " ahead of the
         * value.
         */
        private static String timestampPrefix(int verseInHours) {
            String curTime = System.currentTimeMillis() + "";
            while (curTime.length() < 13) {
                curTime = "0" + curTime;
            }
            return curTime + "-" + verseInHours + " ";
        }
    }

    public class Store {

        protected File directory;
        private final Map<File, Long> entryTimes;
        private final long maxBytes;
        private final int maxFiles;
        private final AtomicLong totalBytes;
        private final AtomicInteger fileCount;

        private Store(File directory, long totalSizeLimit, int fileCountLimit) {
            this.entryTimes = Collections
                    .synchronizedMap(new HashMap<File, Long>());
            this.directory = directory;
            maxBytes = totalSizeLimit;
            maxFiles = fileCountLimit;
            totalBytes = new AtomicLong();
            fileCount = new AtomicInteger();
            scanExisting();
        }

        private void scanExisting() {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    // Counts every entry in the directory and seeds entryTimes with each file's
                    // modification time, so eviction can also remove files that were already on
                    // disk.
                    File[] files = directory.listFiles();
                    if (files != null) {
                        int totalSize = 0;
                        int fileCount = 0;
                        for (File file : files) {
                            totalSize += sizeOf(file);
                            fileCount += 1;
                            entryTimes.put(file, file.lastModified());
                        }
                        // The sums are set rather than added, so they replace whatever puts
                        // recorded while the scan was running.
                        totalBytes.set(totalSize);
                        Store.this.fileCount.set(fileCount);
                    }

                }
            }).start();
        }

        private void recordFile(File file) {
            // if over the file count limit, consume files until limit is met
            while (fileCount.get() + 1 > maxFiles) {
                // Each pass removes one entry's bytes and one from the count; evictOldest returns
                // 0 when nothing is tracked.
                long size = evictOldest();
                totalBytes.addAndGet(0 - size);
                fileCount.addAndGet(0 - 1);
            }
            fileCount.addAndGet(1);

            long size = sizeOf(file);
            // if over the size limit, consume files until limit is met
            while (totalBytes.get() + size > maxBytes) {
                long amount = evictOldest();
                totalBytes.addAndGet(0 - amount);
            }
            totalBytes.addAndGet(size);
            Long now = Long.valueOf(System.currentTimeMillis());
            // The same time is stored on the file and in entryTimes, so a later rescan orders
            // files the way eviction does.
            file.setLastModified(now);
            entryTimes.put(file, now);
        }

        private File fileFor(String key) {
            // Keys with equal hash codes map to the same file, so writing one overwrites the
            // other.
            return new File(directory, "" + key.hashCode());
        }

        /**
         * Stops tracking a file that is about to be rewritten and removes its current size and
         * count from the totals.
         */
        private void forgetFile(File file) {
            // Only a tracked file is subtracted, so the first write of a key changes no totals
            // here.
            if (entryTimes.remove(file) != null) {
                totalBytes.addAndGet(0 - sizeOf(file));
                fileCount.addAndGet(0 - 1);
            }
        }

        private long evictOldest() {
            // remove by oldest timestamp
            if (entryTimes.isEmpty())
                return 0;

            // to remove, choose oldest and check that it is older than candidate
            File file = null;
            Long oldest = null;
            Set<Map.Entry<File, Long>> allEntries = entryTimes.entrySet();
            // Iterating a synchronizedMap's entry set requires holding the map's lock; the
            // smallest timestamp wins, and on a tie the first entry seen is kept.
            synchronized (entryTimes) {
                for (Map.Entry<File, Long> entry : allEntries) {
                    if (file == null) {
                        file = entry.getKey();
                        oldest = entry.getValue();
                    } else {
                        Long t = entry.getValue();
                        if (t < oldest) {
                            oldest = t;
                            file = entry.getKey();
                        }
                    }
                }
            }
            long size = sizeOf(file);
            // The entry leaves entryTimes only when the delete succeeds; the size read before
            // deleting is returned either way.
            if (file.delete()) {
                entryTimes.remove(file);
            }
            return size;
        }

        private long sizeOf(File file) {
            return file.length();
        }

    }
}
