package com.dalrevex.common.storage;

/**
 * A mounted storage volume, named by the path of its root folder; removable for a card.
 */
public class SDVolume {
    private final String path;
    final boolean removable;

    SDVolume(String path, boolean removable) {
        this.path = path;
        this.removable = removable;
    }

    public String getPath() {
        return path;
    }

    @Override
    public String toString() {
        return "SDVolume{" + path + '}';
    }
}
