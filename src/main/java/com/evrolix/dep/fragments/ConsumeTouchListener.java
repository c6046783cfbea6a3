/*
 * Touch handler that returns true for every event, so each touch on its view counts as handled and
 * is not passed on.
 */
package com.evrolix.dep.fragments;

import android.view.MotionEvent;
import android.view.View;

final class ConsumeTouchListener implements View.OnTouchListener {
    final SearchFragment fragment;

    ConsumeTouchListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}
