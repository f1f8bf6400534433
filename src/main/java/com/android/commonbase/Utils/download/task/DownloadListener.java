/*
 * Progress and outcome of a SingleDownloadTask; fileLength is -1 when the server sends no length.
 */
package com.android.commonbase.Utils.download.task;

/**
 * Called from the download's worker thread.
 */
public interface DownloadListener {
    void updateProcess(long downloadedLength, long fileLength);

    void downloadFinish();

    void downloadFail();
}
