package com.evrolix.DownloadEverythingProo.Visualizer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.media.audiofx.Visualizer;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

/**
 * A class for Visualizing Audio Waveforms
 */
public class VisualizerView extends View {


    /* Visualizer */
    Bitmap bitmap;
    /**
     * Offscreen canvas over bitmap. It is kept between frames so earlier frames remain and fade
     * into trails.
     */
    Canvas canvas;

    /**
     * Class Members
     */
    private Rect bounds = new Rect();
    private Visualizer visualizer;
    private Paint flashPaint = new Paint();
    private Paint fadePaint = new Paint();
    private int audioSession = 0;

    /**
     * One-shot flag: the next onDraw paints flashPaint over the whole image once and clears the
     * flag.
     */
    boolean flashPending = false;

    private byte[] waveform = null;
    private byte[] fft = null;

    private Set<Renderer> renderers;


    public VisualizerView(Context context) {
        this(context, null, 0);
    }

    public VisualizerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VisualizerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        flashPaint.setColor(Color.argb(122, 255, 255, 255));
        // MULTIPLY with white at alpha 238 scales every stored pixel by about 238/255 ≈ 0.93 per
        // frame, so a line keeps about half its strength after 10 frames.
        fadePaint.setColor(Color.argb(238, 255, 255, 255)); // Adjust alpha to
        // change how
        // quickly the
        // image fades
        fadePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));

        renderers = new HashSet<Renderer>();
    }

    /**
     * Releases the visualizer and its system resources
     */
    @SuppressLint("NewApi")
    public final void release() {
        try {
            // Exceptions are only logged. Calling this before startVisualizer reaches a null
            // visualizer, and the catch absorbs that.
            visualizer.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A later start, even with the same session, builds a new Visualizer.
        audioSession = 0;
    }

    /**
     * Method is used to start visualizer with an audio session Id
     * from which the audio wave will be captured
     */
    @SuppressLint("NewApi")
    public final void startVisualizer(int sessionId) {
        // Session 0 is ignored, and a repeat call with the current session does nothing until
        // release(). The Visualizer and renderer are only built when the session changes.
        if (sessionId != 0 && audioSession != sessionId) { /* valid sessionId and new sessionId */
            audioSession = sessionId;

            // The Visualizer of an earlier session is released before it is replaced.
            if (visualizer != null)
                visualizer.release();
            visualizer = new Visualizer(sessionId);
            // Index 1 of the range is the largest capture size allowed.
            visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
            Visualizer.OnDataCaptureListener captureListener = new CaptureListener(this);
            // Captures both waveform and FFT, at half the maximum rate (the rate is in
            // milliHertz).
            visualizer.setDataCaptureListener(captureListener, Visualizer.getMaxCaptureRate() / 2, true, true);
            visualizer.setEnabled(true);

        /* visual Renderers */
            Paint linePaint = new Paint();
            linePaint.setStrokeWidth(8F);
            linePaint.setAntiAlias(true);
            linePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.LIGHTEN));


            // The visualizer Color
            linePaint.setColor(Color.argb(255, 222, 92, 143));
            // Add Renderers into the bin

            Renderer renderer = new SpectrumLineRenderer(linePaint);
            // Cleared first so exactly one renderer is active per session.
            renderers.clear();
            renderers.add(renderer);

        }
    }

    /**
     * Only the newest array is kept; each capture replaces the previous one and schedules a
     * redraw.
     */
    public final void setWaveform(byte[] bytes) {
        waveform = bytes;
        invalidate();
    }

    public final void setFft(byte[] bytes) {
        fft = bytes;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        bounds.set(0, 0, getWidth(), getHeight());


        // Created once from the first canvas size and then reused, so drawing builds up across
        // frames.
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        }
        if (this.canvas == null) {
            this.canvas = new Canvas(bitmap);
        }

        /* Visualizing the captured Data
         * with the help of the Renderers */

        if (waveform != null) {
            // Waveform data only sizes the renderer buffers; only the FFT is drawn.
            WaveformData waveformData = new WaveformData(waveform);

            for (Renderer r : renderers) { /* set waveForm for every renderer */
                r.updateWaveform(waveformData);
            }
        }
        if (fft != null) {
            FftData fftData = new FftData(fft);

            for (Renderer r : renderers) { /*  draw it with every renderer .. */
                r.drawFft(this.canvas, fftData, this.bounds);
            }

        }


        // The fade runs after the new FFT line, so every frame dims everything stored, including
        // the line just drawn.
        this.canvas.drawPaint(fadePaint);
        if (flashPending) {
            flashPending = false;
            this.canvas.drawPaint(flashPaint);   /* flash the visual once */
        }

        // Copies the accumulated offscreen image onto the view with an identity matrix.
        canvas.drawBitmap(bitmap, new Matrix(), null);
    }
}
