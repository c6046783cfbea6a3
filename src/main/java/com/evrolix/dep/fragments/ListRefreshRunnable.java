/*
 * Posted by DownloadInsertThread to redraw the list after an insert, reaching the fragment through
 * the thread's owner field.
 */
package com.evrolix.dep.fragments;

import android.view.View;

final class ListRefreshRunnable implements Runnable {
		ListRefreshRunnable(DownloadInsertThread downloadInsertThread) {
			updater = downloadInsertThread;
		}

        final DownloadInsertThread updater;

		public final void run() {
	    	updater.owner.adapter.notifyDataSetChanged();
	       	updater.owner.loadingHouse.setVisibility(View.GONE);
	       	// An empty list hides the loading indicator and shows the fixed text "No Downloads" in
	       	// loadingText in its place.
	       	if(updater.owner.downloads.size()<=0){
	       		updater.owner.loadingText.setVisibility(View.VISIBLE);
	       		updater.owner.loadingText.setText("No Downloads");
	       	}
	       	else{
	       		updater.owner.loadingText.setVisibility(View.GONE);
	       	}
		}
	}
