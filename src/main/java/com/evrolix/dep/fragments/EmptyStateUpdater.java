/*
 * Change listener that shows the fragment's listHouse view while the downloads list holds records
 * and sets it to GONE when the list is empty.
 */
package com.evrolix.dep.fragments;

import android.view.View;

import com.evrolix.dep.adapter.ChangeListener;

final class EmptyStateUpdater implements ChangeListener {
			final DownloadsFragment fragment;

			EmptyStateUpdater(DownloadsFragment downloadsFragment) {
				this.fragment = downloadsFragment;
			}

			@Override
			public void onChanged() {
				if(this.fragment.downloads.size()>0){
                    this.fragment.listHouse.setVisibility(View.VISIBLE);
				}
				else{
                    this.fragment.listHouse.setVisibility(View.GONE);
				}
			}
		}
