package com.evrolix.DownloadEverythingProo.Visualizer;

/**
 * The Current WaveForm Data Captured
 */

public final class WaveformData {
    public byte[] data;

    /**
     * Keeps the given array itself; nothing is copied.
     */
    public WaveformData(byte[] bytes) {
        data = bytes;
    }
}
