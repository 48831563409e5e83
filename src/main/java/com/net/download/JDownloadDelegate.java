package com.net.download;

/**
 * Hears the progress of downloads. Calls come from the download threads, not the main thread.
 */
public interface JDownloadDelegate {

    /** The task began (or resumed) transferring. */
    void downloadStart(JDownloadTask task);

    /** percent is 0–100 of the whole file, speed the current rate in KB/s. */
    void downloadProgress(JDownloadTask task, float percent, float speed);

    /** The task stopped: finished (type FINISHED), paused (PAUSE) or failed (END). */
    void downloadEnd(JDownloadTask task, float percent);
}
