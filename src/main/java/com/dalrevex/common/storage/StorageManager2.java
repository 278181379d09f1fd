package com.dalrevex.common.storage;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import java.io.File;
import java.util.ArrayList;

/**
 * The storage volumes of the device, primary first, and their sizes.
 */
public class StorageManager2 {
    private static StorageManager2 instance;

    private final Context context;
    private ArrayList<SDVolume> volumes;

    private StorageManager2(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * refresh reads the volumes again, for after a card was inserted or removed.
     */
    public static synchronized StorageManager2 getInstance(Context context, boolean refresh) {
        if (instance == null) {
            instance = new StorageManager2(context);
        }
        if (refresh) {
            instance.volumes = null;
        }
        return instance;
    }

    /**
     * The mounted volumes, primary first; removable ones (cards) only with includeRemovable.
     */
    public synchronized ArrayList<SDVolume> getVolumeList(boolean includeRemovable) {
        if (volumes == null) {
            volumes = new ArrayList<>();
            StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
            if (sm != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                for (StorageVolume volume : sm.getStorageVolumes()) {
                    File dir = volume.getDirectory();
                    String state = volume.getState();
                    if (dir != null) {
                        add(dir, state, volume.isRemovable());
                    }
                }
            }
            if (volumes.isEmpty()) {
                add(Environment.getExternalStorageDirectory(), Environment.getExternalStorageState(), false);
            }
        }
        ArrayList<SDVolume> result = new ArrayList<>();
        for (SDVolume volume : volumes) {
            if (includeRemovable || !volume.removable) {
                result.add(volume);
            }
        }
        return result;
    }

    private void add(File dir, String state, boolean removable) {
        if (Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            volumes.add(new SDVolume(dir.getAbsolutePath(), removable));
        }
    }

    public ArrayList<String> getVolumePaths(boolean includeRemovable) {
        ArrayList<String> paths = new ArrayList<>();
        for (SDVolume volume : getVolumeList(includeRemovable)) {
            paths.add(volume.getPath());
        }
        return paths;
    }

    /**
     * {total bytes, free bytes} of volume; zeros when it cannot be read.
     */
    public long[] getVolumeSize(SDVolume volume) {
        try {
            StatFs stat = new StatFs(volume.getPath());
            return new long[]{stat.getTotalBytes(), stat.getAvailableBytes()};
        } catch (Exception e) {
            return new long[]{0L, 0L};
        }
    }
}
