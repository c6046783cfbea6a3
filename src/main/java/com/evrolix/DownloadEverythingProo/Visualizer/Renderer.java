package com.evrolix.DownloadEverythingProo.Visualizer;

import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * Base Class Renderer is responsible for the implementation of the different Renderers
 * which uses the Data captured from the audio session
 */

public abstract class Renderer {

    protected float[] waveVertices; //  the coordinates for the waveForm vertices to be Plotted
    protected float[] fftVertices; //  FFT vertices

    /**
     * Called by drawFft after fftVertices has been sized for the data.
     */
    public abstract void draw(Canvas canvas, FftData data, Rect bounds);

    public final void updateWaveform(WaveformData data) {
        // Grows only when too small, to four floats per byte; it never shrinks.
        if (waveVertices == null || waveVertices.length < data.data.length * 4) {
            waveVertices = new float[data.data.length * 4];

        }


    }

    public final void drawFft(Canvas canvas, FftData data, Rect bounds) {

        // Subclasses write indices j*4 to j*4+3, so four floats per input byte always fit.
        if (fftVertices == null || fftVertices.length < data.data.length * 4) {
            fftVertices = new float[data.data.length * 4];
        }

        draw(canvas, data, bounds); /* on every different renderer */
    }
}
