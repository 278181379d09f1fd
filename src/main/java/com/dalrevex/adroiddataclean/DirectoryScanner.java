package com.dalrevex.adroiddataclean;

import java.io.File;

/**
 * Counts the regular files under a directory, at any depth, and adds up their lengths.
 */
public class DirectoryScanner {

    public static CleanSummary scan(File dir) {
        CleanSummary summary = new CleanSummary();
        add(summary, dir);
        return summary;
    }

    private static void add(CleanSummary summary, File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                add(summary, file);
            } else {
                summary.setCount(summary.getCount() + 1);
                summary.setSize(summary.getSize() + file.length());
            }
        }
    }
}
