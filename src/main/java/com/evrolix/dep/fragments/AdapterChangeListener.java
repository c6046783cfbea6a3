/*
 * Shows the results panel whenever the adapter reports a change and the result list holds at least
 * one row, and hides it otherwise.
 */
package com.evrolix.dep.fragments;

import android.view.View;

import com.evrolix.dep.adapter.ChangeListener;

final class AdapterChangeListener implements ChangeListener {
    final SearchFragment fragment;

    AdapterChangeListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged() {
        // INVISIBLE, not GONE, keeps the panel's space in the layout while it is hidden.
        if (fragment.results.size() > 0) {
            fragment.resultsHouse.setVisibility(View.VISIBLE);
        } else
            fragment.resultsHouse.setVisibility(View.INVISIBLE);
    }
}
