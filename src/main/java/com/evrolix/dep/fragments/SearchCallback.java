/*
 * Receives the outcome of one search request, built with the start index that request used. Each
 * outcome first checks that the fragment is still attached. It then strips load-more placeholder
 * rows, refreshes the adapter, hides the loading panel and sets canLoadMore, which gates further
 * paging in the fragment's onScroll. The page value decides whether an empty answer is reported as
 * no results at all or only as no more results.
 */
package com.evrolix.dep.fragments;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.evrolix.DownloadEverythingProo.R;
import com.evrolix.dep.forshared.ForSharedFile;
import com.evrolix.dep.forshared.SearchResultCallback;
import com.evrolix.dep.forshared.SearchError;

import java.util.List;

final class SearchCallback implements SearchResultCallback {
    final SearchFragment fragment;
    /**
     * Start index of the request this callback answers; 0 marks a fresh first page.
     */
    private final int page;

    SearchCallback(SearchFragment fragment, int page) {
        this.fragment = fragment;
        this.page = page;
    }

    @Override
    public final void onEmpty() {
        // A detached fragment has no context for the animation or the toast, so nothing happens.
        if (fragment.getActivity() != null)
            try {
                fragment.loadingHouse.startAnimation(AnimationUtils
                        .loadAnimation(fragment.getActivity(),
                                android.R.anim.fade_out));
                fragment.loadingHouse.setVisibility(View.GONE);
                for (int i = 0; i < fragment.results.size(); i++)
                    if (fragment.results.get(i).fileName
                            .equals("com.evrolix.dep.keyLoadMore"))
                        fragment.results.remove(i);
                fragment.resultAdapter.notifyDataSetChanged();
                fragment.resultAdapter.notifyDataSetChanged();
                // An empty first page shows the nrf dialog; on later pages the earlier results
                // stay and only a short toast appears.
                if (page == 0)
                    fragment.selectActivityPage(R.string.nrf);
                else
                    Toast.makeText(fragment.getActivity(), R.string.nmr, Toast.LENGTH_SHORT).show();
                if (fragment.results.size() <= 0)
                    fragment.setSearchHouseVisible(true);
                // Cleared so that scrolling to the end stops asking for further pages of this key.
                fragment.canLoadMore = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    @Override
    public final void onError(SearchError error) {
        if (fragment.getActivity() != null)
            try {
                fragment.canLoadMore = false;
                for (int i = 0; i < fragment.results.size(); i++)
                    if (fragment.results.get(i).fileName
                            .equals("com.evrolix.dep.keyLoadMore"))
                        fragment.results.remove(i);
                fragment.resultAdapter.notifyDataSetChanged();
                fragment.resultAdapter.notifyDataSetChanged();
                if (fragment.results.size() <= 0)
                    fragment.setSearchHouseVisible(true);
                fragment.loadingHouse.startAnimation(AnimationUtils
                        .loadAnimation(fragment.getActivity(),
                                android.R.anim.fade_out));
                fragment.loadingHouse.setVisibility(View.GONE);
                // Only these two errors show a dialog; any other error only ends the loading.
                if (error.equals(SearchError.noNetwork))
                    fragment.selectActivityPage(R.string.nn);
                else if (error.equals(SearchError.responsePassError))
                    fragment.selectActivityPage(R.string.ssd);
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    @Override
    public final void onResults(List<ForSharedFile> files) {
        if (fragment.getActivity() != null)
            try {
                fragment.setSearchHouseVisible(false);
                // If the fragment is not visible, the files are dropped and canLoadMore stays
                // false, as search() left it.
                if (fragment != null && fragment.isVisible()) {

                    fragment.results.addAll(files);

                    fragment.resultAdapter.notifyDataSetChanged();
                    // onScroll sends the next page request from this index; for example, the
                    // answer to a first page (page 0) sets it to 10.
                    fragment.startIndex = page + 10;
                    for (int i = 0; i < fragment.results.size(); i++)
                        if (fragment.results.get(i).fileName
                                .equals("com.evrolix.dep.keyLoadMore"))
                            fragment.results.remove(i);
                    fragment.resultAdapter.notifyDataSetChanged();
                    fragment.loadingHouse.setVisibility(View.GONE);
                    fragment.canLoadMore = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
    }
}
