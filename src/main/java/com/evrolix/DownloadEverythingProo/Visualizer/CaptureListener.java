package com.evrolix.DownloadEverythingProo.Visualizer;

import android.media.audiofx.Visualizer;

/**
 * Listener for Visualizer which receives the captured data
 */

final class CaptureListener implements Visualizer.OnDataCaptureListener {

    /* View Associated with Listener */
    final VisualizerView view;

    /**
     * Forwards every capture to this view; the rate argument is not used.
     */
    CaptureListener(VisualizerView v) {
        view = v;

    }

    /**
     * Passes the raw byte array on; the view keeps only the newest one.
     */
    @Override
    public final void onFftDataCapture(Visualizer vs, byte[] fft, int rate) {
        /* getting the Fast Fourier Transformed Data */
        view.setFft(fft); /* setting fft on the View */

    }


    @Override
    public final void onWaveFormDataCapture(Visualizer vs, byte[] waveform, int rate) {
        /* getting the waveform Data */
        view.setWaveform(waveform); /* setting waveForm on the View */
    }
}
