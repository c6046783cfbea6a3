/*
 * Animates a view through one turn about the vertical axis through a given pivot, fading it in.
 * Each frame maps interpolated time to an angle from 0 to 359.99 degrees. It builds the 3D
 * rotation with an android.graphics.Camera and shifts the pivot to the origin and back. initialize
 * creates the camera, so it must run before any frame.
 */
package com.evrolix.dep.ui;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class FlipAnimation extends Animation {	
    private float fromDegrees;
    private float toDegrees;
    private float centerX;
    private float centerY;
    private float depth;
    private Camera camera;
    private boolean depthIn;
    private boolean reverse;
 
    /**
     * Creates a new 3D flip animation through a full turn around the Y axis.
     * 
     * @param centerX     the X center of the animation
     * @param centerY     the Y center of the animation
     */
    public FlipAnimation(float centerX, float centerY) {
        this.fromDegrees = 0;
        this.toDegrees = 359.99f;
        this.centerX = centerX;
        this.centerY = centerY;
        // With depth 0, the camera translations below have no effect.
        this.depth = 0;
        this.depthIn = true;
        this.reverse = false;
    }
 
    @Override
    public final void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        camera = new Camera();
    }
 
    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation t) {
        float fromDegrees = this.fromDegrees;
        // Example: interpolatedTime 0.5 gives 179.995 degrees.
        float degrees = fromDegrees + ((toDegrees - fromDegrees) * interpolatedTime);
 
        float centerX = this.centerX;
        float centerY = this.centerY;
        Camera camera = this.camera;
        Matrix matrix = t.getMatrix();
 
        if(reverse){
            // When reverse is set the view fades out; otherwise alpha rises from 0 to 1 with time.
            t.setAlpha(1 - interpolatedTime);
        }
 
        if(!reverse){
            t.setAlpha(interpolatedTime);
        }
 
        // Saving and restoring the camera keeps each frame's translation and rotation from adding
        // onto the last.
        camera.save();
 
        if (depthIn) {
            camera.translate(0.0f, 0.0f, depth * interpolatedTime);
        } else {
            camera.translate(0.0f, 0.0f, depth * (1.0f - interpolatedTime));
        }
 
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();
 
        // Moving the pivot to the origin before the rotation and back after it makes the view spin
        // about (centerX, centerY) instead of its top-left corner.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
