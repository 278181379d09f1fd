// Stand-in for PRDownloader's OnPauseListener (com.downloader, not served): told when the download is paused.
package com.downloader;

public interface OnPauseListener {
    void onPause();
}
