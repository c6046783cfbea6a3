/*
 * Handles taps on a result row. Unless the row is the load-more placeholder, it passes the tapped
 * view and its file to the host activity, which must be a MainDeskActivity, so it can show options
 * for that file.
 */
package com.evrolix.dep.fragments;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;

import com.evrolix.DownloadEverythingProo.MainDeskActivity;
import com.evrolix.dep.forshared.ForSharedFile;

final class ResultClickListener implements AdapterView.OnItemClickListener {
    final SearchFragment fragment;

    ResultClickListener(SearchFragment searchFragment) {
        this.fragment = searchFragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        try {
            // The position indexes straight into fragment.results, the list given to the adapter;
            // any exception, such as an out-of-range position, is printed.
            if (!fragment.results.get(position).fileName
                    .equals("com.evrolix.dep.keyLoadMore")) {
                ForSharedFile file = fragment.results.get(position);
                FragmentActivity activity = fragment.getActivity();
                if (activity != null && file != null)
                    ((MainDeskActivity) activity).showFileOptions(view, file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
