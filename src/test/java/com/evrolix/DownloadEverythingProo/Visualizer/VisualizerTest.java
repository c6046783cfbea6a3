/*
 * Tests the preview's visualizer: the spoke vertices SpectrumLineRenderer computes for a crafted
 * FFT frame, and how VisualizerView creates and releases its android.media.audiofx.Visualizer
 * across startVisualizer and release. The Visualizer is read from a private field through
 * reflection.
 */
package com.evrolix.DownloadEverythingProo.Visualizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.audiofx.Visualizer;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The preview's visualizer: its spokes and the Visualizer behind each start. */
@RunWith(RobolectricTestRunner.class)
public class VisualizerTest {

    @Test
    public void aSilentBinDrawsNoSpoke() {
        SpectrumLineRenderer renderer = new SpectrumLineRenderer(new Paint());
        // Only byte 32 of the frame is non-zero. All vertices must be finite, the first spoke's
        // two end points must coincide (zero length), and the second spoke must be longer than 10
        // px.
        byte[] fft = new byte[64];
        fft[32] = 10;
        renderer.drawFft(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)), new FftData(fft), new Rect(0, 0, 100, 100));
        for (float vertex : renderer.fftVertices)
            assertTrue(Float.isFinite(vertex));
        assertEquals(renderer.fftVertices[0], renderer.fftVertices[2], 0.001);
        assertEquals(renderer.fftVertices[1], renderer.fftVertices[3], 0.001);
        assertTrue(Math.hypot(renderer.fftVertices[6] - renderer.fftVertices[4], renderer.fftVertices[7] - renderer.fftVertices[5]) > 10);
    }

    static Visualizer visualizer(VisualizerView view) throws Exception {
        Field field = VisualizerView.class.getDeclaredField("visualizer");
        field.setAccessible(true);
        return (Visualizer) field.get(view);
    }

    @Test
    public void aNewSessionReleasesTheOldVisualizerAndAStartAfterReleaseMakesANewOne() throws Exception {
        VisualizerView view = new VisualizerView(RuntimeEnvironment.getApplication());
        view.startVisualizer(1);
        Visualizer first = visualizer(view);
        view.startVisualizer(2);
        // Starting a new session releases the first Visualizer, so its getEnabled throws
        // IllegalStateException. After release, starting again builds a new Visualizer that is
        // enabled.
        assertThrows(IllegalStateException.class, first::getEnabled);
        view.release();
        view.startVisualizer(2);
        assertTrue(visualizer(view).getEnabled());
    }
}
