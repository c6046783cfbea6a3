package com.evrolix.DownloadEverythingProo;

import android.view.View;

import com.evrolix.dep.forshared.ForSharedFile;

// HIDES THE POPUP AND DELETES THE FORSHARED FILE, REPORTING TO THE ACTIVITY
final class ForSharedFileAttachListener implements View.OnClickListener {

	// INNER REFERRENCES
	private final ForSharedFile file;
	/**
	 * ONE LISTENER IS BOUND TO ONE ACTIVITY AND ONE FILE, BOTH FIXED AT CONSTRUCTION.
	 */
	final MainDeskActivity activity;

	ForSharedFileAttachListener(MainDeskActivity activity, ForSharedFile file) {
		this.activity = activity;
		this.file = file;
	}

	/**
	 * THE POPUP IS HIDDEN BEFORE THE DELETE STARTS.
	 */
	public final void onClick(View v) {
		activity.deleteDialog.hide();
		file.deleteFile(activity);
	}

}
