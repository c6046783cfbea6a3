/*
 * Runs a fresh search when the go button is tapped, or reports an empty query. An empty input gets
 * the efn error, which ClearErrorTask removes 5 seconds later through the fragment's Handler.
 * Otherwise it hides the keyboard, rebinds the list with setupList, shows the loading panel,
 * collapses the search field, hides the empty-state panel and searches from index 0 with
 * freshSearch set.
 */
package com.evrolix.dep.fragments;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.evrolix.DownloadEverythingProo.R;

final class SearchGoListener implements View.OnClickListener {
    final SearchFragment fragment;

    SearchGoListener(SearchFragment searchFragment) {
        this.fragment = searchFragment;
    }

    @Override
    public final void onClick(View view) {
        if (fragment.getActivity() != null)
            try {
                if (fragment.searchInput.getText().length() <= 0) {
                    fragment.searchInput.setError(fragment.getActivity()
                            .getResources().getString(R.string.efn));
                    fragment.handler.postDelayed(new ClearErrorTask(this), 5000);
                } else {
                    fragment.hideKeyboard(fragment.searchInput);
                    fragment.setupList(fragment.rootView);
                    fragment.loadingHouse.startAnimation(AnimationUtils
                            .loadAnimation(fragment.getActivity(),
                                    android.R.anim.fade_in));
                    fragment.loadingHouse.setVisibility(View.VISIBLE);
                    fragment.showLoading();

                    // Collapsing calls onMenuItemActionCollapse, which may show the empty-state
                    // panel while results is empty; the call below hides it again.
                    if (fragment.menu.findItem(R.id.menu_search)
                            .isActionViewExpanded())
                        fragment.menu.findItem(R.id.menu_search)
                                .collapseActionView();

                    fragment.setSearchHouseVisible(false);

                    fragment.search(
                            fragment.searchInput.getText().toString(), 0,
                            true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
    }
}
