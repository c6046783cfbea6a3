package com.evrolix.dep.utils;

/**
 * Provides the callback methods for a {@link MediaScanner}.
 */
public interface ScanCallback {
    /**
     * Runs after every completed scan, even one that already reported failure.
     */
    void onScanFinished();

    void onScanFailed();
}
