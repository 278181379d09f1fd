// Stand-in for PRDownloader's DownloadRequest (com.downloader, not served). start() copies the URL
// into dirPath/fileName on a background thread and reports start, progress, pause, cancel,
// completion and errors on the main thread. A paused download keeps its partial file; a
// cancelled one deletes it.
package com.downloader.request;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.downloader.Error;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadRequest {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    private static final SparseArray<DownloadRequest> RUNNING = new SparseArray<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String url;
    private final String dirPath;
    private final String fileName;
    private final int downloadId = NEXT_ID.getAndIncrement();
    private OnStartOrResumeListener onStartOrResumeListener;
    private OnPauseListener onPauseListener;
    private OnCancelListener onCancelListener;
    private OnProgressListener onProgressListener;
    private volatile boolean stopped;
    private volatile boolean cancelled;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public static DownloadRequest find(int downloadId) {
        synchronized (RUNNING) {
            return RUNNING.get(downloadId);
        }
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        onStartOrResumeListener = listener;
        return this;
    }

    public DownloadRequest setOnPauseListener(OnPauseListener listener) {
        onPauseListener = listener;
        return this;
    }

    public DownloadRequest setOnCancelListener(OnCancelListener listener) {
        onCancelListener = listener;
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        onProgressListener = listener;
        return this;
    }

    public int start(OnDownloadListener listener) {
        synchronized (RUNNING) {
            RUNNING.put(downloadId, this);
        }
        Thread thread = new Thread(() -> run(listener), "PRDownloader-" + downloadId);
        thread.setDaemon(true);
        thread.start();
        return downloadId;
    }

    /** Stops a running download; cancel also deletes what was written. */
    public void stop(boolean cancel) {
        cancelled = cancel;
        stopped = true;
    }

    private void run(OnDownloadListener listener) {
        File file = new File(dirPath, fileName);
        HttpURLConnection connection = null;
        try {
            post(() -> {
                if (onStartOrResumeListener != null) {
                    onStartOrResumeListener.onStartOrResume();
                }
            });
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(20_000);
            connection.setReadTimeout(20_000);
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                fail(listener, new Error(true, false, "HTTP " + code));
                return;
            }
            long total = connection.getContentLengthLong();
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            long done = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while (!stopped && (n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    final Progress progress = new Progress(done, total);
                    post(() -> {
                        if (onProgressListener != null) {
                            onProgressListener.onProgress(progress);
                        }
                    });
                }
            }
            if (stopped) {
                if (cancelled) {
                    file.delete();
                    post(() -> {
                        if (onCancelListener != null) {
                            onCancelListener.onCancel();
                        }
                    });
                } else {
                    post(() -> {
                        if (onPauseListener != null) {
                            onPauseListener.onPause();
                        }
                    });
                }
                return;
            }
            post(listener::onDownloadComplete);
        } catch (IOException e) {
            fail(listener, new Error(false, true, e.toString()));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            synchronized (RUNNING) {
                RUNNING.remove(downloadId);
            }
        }
    }

    private void fail(OnDownloadListener listener, Error error) {
        post(() -> listener.onError(error));
    }

    private static void post(Runnable runnable) {
        MAIN.post(runnable);
    }
}
