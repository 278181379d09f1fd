package com.dalrevex.clearmaster.model;

import java.io.File;

/**
 * An image or video file row of a junk list, with its selection flag: a FileItem that the lists
 * show as a thumbnail.
 */
public class ImageItem extends FileItem {

    public ImageItem(File file) {
        super(file);
    }
}
