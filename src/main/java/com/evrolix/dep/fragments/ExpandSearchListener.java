/*
 * Click handler that expands the search action item in the fragment's menu; it needs
 * onCreateOptionsMenu to have stored the menu first.
 */
package com.evrolix.dep.fragments;

import android.view.View;

import com.evrolix.DownloadEverythingProo.R;

final class ExpandSearchListener implements View.OnClickListener {
    final SearchFragment fragment;

    ExpandSearchListener(SearchFragment searchFragment) {
        this.fragment = searchFragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.menu.findItem(R.id.menu_search).expandActionView();
    }
}
