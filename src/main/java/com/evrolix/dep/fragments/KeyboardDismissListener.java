/*
 * On each touch-down while the search input has focus, hides the soft keyboard if the touch falls
 * outside the input's on-screen bounds.
 */
package com.evrolix.dep.fragments;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

final class KeyboardDismissListener implements View.OnTouchListener {
    final SearchFragment fragment;

    KeyboardDismissListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN)
            if (fragment.searchInput.isFocused()) {
                Rect r = new Rect();
                fragment.searchInput.getGlobalVisibleRect(r);
                // Raw coordinates are screen-based, matching the global rectangle that
                // getGlobalVisibleRect fills.
                if (!r.contains((int) event.getRawX(), (int) event.getRawY()))
                    fragment.hideKeyboard(view);
            }

        // False lets the touch go on to the other handlers.
        return false;
    }
}
