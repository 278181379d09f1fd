// Stand-in for PRDownloader's OnStartOrResumeListener (com.downloader, not served): told when the download starts or resumes.
package com.downloader;

public interface OnStartOrResumeListener {
    void onStartOrResume();
}
