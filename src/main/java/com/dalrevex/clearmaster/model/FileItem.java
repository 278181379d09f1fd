/*
 * Pairs a File fixed at construction with a public isChecked flag that callers toggle.
 */
package com.dalrevex.clearmaster.model;

import java.io.File;

public class FileItem {
    private final File mFile;

    public boolean isChecked;

    public FileItem(File file) {
        mFile = file;
    }

    public File getFile() {
        return mFile;
    }

}
