// Stand-in for the SlidingMenu library: a frame over the content that holds the behind view,
// hidden while closed and shown while open. The look settings are only kept.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
    private n listener;
    private int shadow;
    private int touchMode;
    private float scrollScale;
    private float fadeDegree;

    public SlidingMenu(Context context) {
        super(context);
        setVisibility(View.GONE);
    }

    /** Toggles the menu; opening tells the listener. */
    public void d() {
        // The menu shows or hides at once, whereas the library slides it in and out with an
        // animation.
        if (getVisibility() == View.VISIBLE) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            if (listener != null)
                listener.c();
        }
    }

    public void a(n listener) {
        this.listener = listener;
    }

    public void a(float scrollScale) {
        this.scrollScale = scrollScale;
    }

    public void a(int touchMode) {
        this.touchMode = touchMode;
    }

    public void b(int shadowResource) {
        shadow = shadowResource;
    }

    public void b(float fadeDegree) {
        this.fadeDegree = fadeDegree;
    }

    public void i() {
    }

    public void j() {
    }

    public void k() {
    }
}
