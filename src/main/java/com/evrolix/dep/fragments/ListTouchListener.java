/*
 * When a finger goes down on the result list and results exist, hides the empty-state search
 * panel; returning false leaves scrolling and item clicks to the list.
 */
package com.evrolix.dep.fragments;

import android.view.MotionEvent;
import android.view.View;

final class ListTouchListener implements View.OnTouchListener {
    final SearchFragment fragment;

    ListTouchListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if ((event.getAction() == MotionEvent.ACTION_DOWN)
                && (fragment.results.size() > 0))
            fragment.setSearchHouseVisible(false);
        return false;
    }
}
