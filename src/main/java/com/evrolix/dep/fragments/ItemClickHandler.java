/*
 * Opens the file options for a tapped download through the host MainDeskActivity.
 */
package com.evrolix.dep.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.evrolix.DownloadEverythingProo.MainDeskActivity;
import com.evrolix.dep.forshared.ForSharedFile;

final class ItemClickHandler implements AdapterView.OnItemClickListener {
            final DownloadsFragment fragment;

            ItemClickHandler(DownloadsFragment downloadsFragment) {
                this.fragment = downloadsFragment;
            }

            /**
             * position indexes fragment.downloads directly, so the adapter must show that list in
             * the same order; the cast throws ClassCastException if the fragment is hosted by
             * another activity.
             */
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	((MainDeskActivity) this.fragment.getActivity()).showFileOptions(view, ForSharedFile.fromDownloadItem(this.fragment.downloads.get(position)));
            }
		}
