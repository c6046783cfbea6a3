/*
 * Click handler for the open button that starts the animation sliding the advanced search drawer
 * into view.
 */
package com.evrolix.dep.fragments;

import android.view.View;

final class OpenDrawerListener implements View.OnClickListener {
    final SearchFragment fragment;

    OpenDrawerListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.animateDrawer(true);
    }
}
