package com.dalrevex.clearmaster.model;

import java.io.File;

/**
 * An image or video file row of a junk list, with its selection flag.
 */
public class ImageItem {
    private final File mFile;

    public boolean isChecked;

    public ImageItem(File file) {
        mFile = file;
    }

    public File getFile() {
        return mFile;
    }
}
