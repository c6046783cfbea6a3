/*
 * Draws an FFT capture as a ring of radial segments around the centre of the bounds, one per
 * sampled bin. draw turns each sampled bin's squared magnitude into a log length, and computePoint
 * places both ends of each segment on the ring by the bin's position. Vertices go into
 * fftVertices, which drawFft must size before calling draw. hue, wobble and spin advance on every
 * draw, animating colour, radius and rotation.
 */
package com.evrolix.DownloadEverythingProo.Visualizer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * A FFT renderer that draws a Spectral line
 *
 * @see Renderer
 */

public final class SpectrumLineRenderer extends Renderer {

    /**
     * Class Members
     */
    private Paint paint;
    /**
     * Step in bytes between sampled bins; each bin is read as a real/imaginary byte pair, so 32
     * keeps every 16th pair.
     */
    private int stride;
    private boolean cycleColors;

    float wobble = 0;
    float wobbleDepth = 0.1F;
    float spin = 0;
    float radiusRatio = 0.4F;

    /* For Changing Color  of the visualizer with time */
    private float hue = 0f;

    public SpectrumLineRenderer(Paint paint) {
        this.paint = paint;
        stride = 32;
        cycleColors = true;
    }


    // Projects a point onto a circle around the centre of the bounds
    // according to the wobble/spin params
    private float[] computePoint(float[] point, Rect bounds) {
        float x = bounds.width() / 2;
        float y = bounds.height() / 2;
        double rad = point[0] * 2.0F * Math.PI;
        // Example: width 1000, radiusRatio 0.4 and point[1] 300 give 500*0.6 + 0.4*150 = 360; the
        // next line scales this by 0.9 to 1.0 as wobble swings.
        double dist = (bounds.width() / 2 * (1 - this.radiusRatio)) +
                this.radiusRatio * point[1] / 2;
        dist *= 1 - this.wobbleDepth + this.wobbleDepth * (1 + Math.sin(wobble)) / 2;
        rad += spin;
        float ox = (float) (x + Math.sin(rad) * dist);
        float oy = (float) (y + Math.cos(rad) * dist);

        return new float[]{ox, oy};
    }

    @Override
    public final void draw(Canvas canvas, FftData data, Rect bounds) {

        if (this.cycleColors) {
            int r = (int) Math.floor((Math.sin(hue) + 1) * 128);
            int g = (int) Math.floor((Math.sin(hue + 2) + 1) * 128);
            int b = (int) Math.floor((Math.sin(hue + 4) + 1) * 128);
            paint.setColor(Color.argb(128, r, g, b)); // argb
            hue += 0.03;

        }
        for (int j = 0; j < data.data.length / stride; j++) {
            byte rfk = data.data[stride * j];
            byte ifk = data.data[stride * j + 1];

            float magnitude = (rfk * rfk + ifk * ifk);
            // Scales log10 of the squared magnitude; a magnitude of 100 gives 150, a silent bin 0.
            float dbValue = magnitude > 0 ? (float) Math.log10(magnitude) * 75.0F : 0;



            // The outer end lies dbValue beyond half the height and the inner end dbValue/4 below
            // it, so louder bins make longer segments.
            float[] codPoint = computePoint(new float[]{(float) (j * stride) / (data.data.length - 1), (bounds.height() / 2) - (dbValue / 4)}, bounds);
            fftVertices[j * 4] = codPoint[0];
            fftVertices[j * 4 + 1] = codPoint[1];

            codPoint = computePoint(new float[]{(float) (j * stride) / (data.data.length - 1), (dbValue) + (bounds.height() / 2)}, bounds);
            fftVertices[j * 4 + 2] = codPoint[0];
            fftVertices[j * 4 + 3] = codPoint[1];

        }
        canvas.drawLines(fftVertices, paint);

        wobble += 0.13;
        spin += 0.28;
    }
}
