package com.evrolix.DownloadEverythingProo.Visualizer;

/**
 * The Fft Data Captured
 */

public final class FftData {
    public byte[] data;

    /**
     * Keeps the given array itself; nothing is copied.
     */
    public FftData(byte[] bytes) {
        data = bytes;
    }
}
