/*
 * Click handler for the drawer's close button: it animates the advanced drawer shut, then resets
 * the type, sort type and sort order selectors to their first entry.
 */
package com.evrolix.dep.fragments;

import android.view.View;

final class CloseDrawerListener implements View.OnClickListener {
    final SearchFragment fragment;

    CloseDrawerListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.animateDrawer(false);
        fragment.typeButton.setSelection(0);
        fragment.sortTypeButton.setSelection(0);
        fragment.sortOrderButton.setSelection(0);
    }
}
