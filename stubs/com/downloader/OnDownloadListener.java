// Stand-in for PRDownloader's OnDownloadListener (com.downloader, not served): the end of a
// download, complete or failed.
package com.downloader;

public interface OnDownloadListener {
    void onDownloadComplete();

    void onError(Error error);
}
