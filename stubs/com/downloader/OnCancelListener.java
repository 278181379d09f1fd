// Stand-in for PRDownloader's OnCancelListener (com.downloader, not served): told when the download is cancelled.
package com.downloader;

public interface OnCancelListener {
    void onCancel();
}
