/*
 * Holds scan and clean state in one shared instance, created on first request. Public flags track
 * scan progress, cancellation and pausing. Lists hold pending apps, pending paths, junk paths and
 * scanned files. Each setter replaces a list's contents with a copy of its input. Most getters
 * return a copy and then empty the stored list, so a batch is consumed by one read. getJunkPaths
 * keeps its list.
 */
package app.tab;

import com.dalrevex.common.bean.FileInfo;

import java.util.ArrayList;
import java.util.List;

public class ScanCache {

    public boolean scanStarted = false;
    public volatile boolean scanFinished = false;
    public volatile boolean cleanFinished = false;
    public volatile boolean cancelRequested = false;
    public volatile boolean paused = false;
    private final List<String> pendingApps = new ArrayList<>();
    private final List<String> pendingPaths = new ArrayList<>();
    private final List<FileInfo> scannedFiles = new ArrayList<>();
    private final List<String> junkBuffer = new ArrayList<>();
    private final List<String> junkPaths = new ArrayList<>();
    private final ArrayList<Object> cachedObjects = new ArrayList<>();

    private static ScanCache instance;
    private ScanCache() {
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static ScanCache getInstance() {
        if (instance == null) {
            instance = new ScanCache();
        }
        return instance;
    }
    /**
     * Returns the pending paths and empties the store, so a second call with no set in between
     * returns an empty list.
     */
    public List<String> getPendingPaths(){
        List<String> paths =new ArrayList<>();
        paths.addAll(pendingPaths);
        pendingPaths.clear();
        return paths;
    }

    /**
     * Replaces rather than appends; a null argument makes addAll throw NullPointerException.
     */
    public void setPendingPaths(List<String> paths) {
        pendingPaths.clear();
        pendingPaths.addAll(paths);
    }

    public void setJunkPaths(List<String> junkPaths) {
        this.junkPaths.clear();
        this.junkPaths.addAll(junkPaths);
    }

    /**
     * Clears junkBuffer, not junkPaths, so repeated calls return the same paths until setJunkPaths
     * replaces them.
     */
    public List<String> getJunkPaths() {
        List<String> l = new ArrayList<>();
        l.addAll(junkPaths);
        junkBuffer.clear();
        return l;
    }

    public ArrayList<FileInfo> getScannedFiles() {
        ArrayList<FileInfo> l = new ArrayList<>();
        l.addAll(scannedFiles);
        scannedFiles.clear();
        return l;
    }

    public void setCachedObjects(List<Object> cachedObjects) {
        this.cachedObjects.clear();
        this.cachedObjects.addAll(cachedObjects);
    }

    public List<String> getPendingApps() {
        List<String> l = new ArrayList<>();
        l.addAll(pendingApps);
        pendingApps.clear();
        return l;
    }

    public void setPendingApps(List<String> apps) {
        pendingApps.clear();
        pendingApps.addAll(apps);
    }
}
