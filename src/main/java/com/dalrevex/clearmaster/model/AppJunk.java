package com.dalrevex.clearmaster.model;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * One kind of junk of an app, such as WeChat's chat voice files. The scan walks each root
 * (relative to external storage) and hands every file to check, which keeps the files whose path
 * matches this kind's rule.
 */
public class AppJunk {
    /**
     * String resources of the row title and of the tip shown over its file list.
     */
    public final int title;
    public final int description;
    public final int icon;
    /**
     * 1 cache (cleaned in one go), 2 files, 3 pictures and videos, 4 shot pictures and videos.
     */
    public final int cleanType;
    /**
     * Deep kinds are opened and cleaned file by file; the others are ticked and cleaned at once.
     */
    public boolean isDeep;
    public final String[] root;
    public final List<File> junkFiles = new ArrayList<>();
    public long junkSize;

    public boolean isChecked;
    public boolean isTop;
    public boolean isLast;
    public boolean isListBottom;
    public boolean isNormalBottom;

    private final Pattern rule;

    public AppJunk(int title, int description, int icon, int cleanType, boolean isDeep, String[] root, String rule) {
        this.title = title;
        this.description = description;
        this.icon = icon;
        this.cleanType = cleanType;
        this.isDeep = isDeep;
        this.root = root;
        this.rule = Pattern.compile(rule);
    }

    /**
     * Keeps file when its path matches the rule.
     */
    public void check(File file) {
        if (file == null || !rule.matcher(file.getAbsolutePath()).find()) {
            return;
        }
        synchronized (junkFiles) {
            junkFiles.add(file);
            junkSize += file.length();
        }
    }

    public void clearJunkList() {
        synchronized (junkFiles) {
            junkFiles.clear();
            junkSize = 0;
        }
    }

    /**
     * Recounts the size from the kept files that still exist, so files deleted since the scan no
     * longer count, and drops the deleted ones.
     */
    public long getJunkSize() {
        synchronized (junkFiles) {
            long size = 0;
            for (int i = junkFiles.size() - 1; i >= 0; i--) {
                File file = junkFiles.get(i);
                if (file.exists()) {
                    size += file.length();
                } else {
                    junkFiles.remove(i);
                }
            }
            junkSize = size;
            return size;
        }
    }
}
