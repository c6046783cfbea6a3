package com.evrolix.DownloadEverythingProo;

import android.view.View;

import com.evrolix.dep.forshared.ForSharedFile;

// HIDES THE POPUP AND HANDS THE ACTIVITY TO THE FORSHARED FILE ON CLICK
final class ForSharedFileStartListener implements View.OnClickListener {

	// INNER REFERRENCES
	private final ForSharedFile file;
	/**
	 * KEPT PACKAGE-VISIBLE AND FINAL. ONE LISTENER IS BOUND TO ONE ACTIVITY AND ONE FILE.
	 */
	final MainDeskActivity activity;
	
	
	ForSharedFileStartListener(MainDeskActivity activity, ForSharedFile file) {
		this.activity = activity;
		this.file = file;
	}

	/**
	 * THE POPUP IS HIDDEN FIRST. THE SAME ACTIVITY IS THEN PASSED AS BOTH ARGUMENTS OF
	 * removeFromCache.
	 */
	public final void onClick(View v) {
		activity.deleteDialog.hide();		
		file.removeFromCache(activity, activity);
	}

}
