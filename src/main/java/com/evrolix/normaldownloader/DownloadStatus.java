package com.evrolix.normaldownloader;

/**
 * Defines the current state of a {@link DownloadDetail}
 */
public enum DownloadStatus {
    /**
     * Parcelled as integer keys: COMPLETE 0, ONGOING 1, INTERRUPTED 2.
     */
    ONGOING, COMPLETE, INTERRUPTED
}
