package com.evrolix.DownloadEverythingProo;

import android.app.Dialog;
import android.preference.PreferenceManager;
import android.view.View;

// HANDLES NEVER ASK FOR A RATE MESSAGE CLICK EVENTS BY THE USER
final class RateNeverDialogListener implements View.OnClickListener {

	// INNER REFERRENCES
	private final Dialog dialog;
	final MainDeskActivity activity;

	
	RateNeverDialogListener(MainDeskActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	/**
	 * commit WRITES SYNCHRONOUSLY, SO THE FLAG IS STORED BEFORE THE DIALOG CLOSES. THE APPLICATION
	 * CONTEXT KEEPS THE PREFERENCE ACCESS OFF THE ACTIVITY.
	 */
	public final void onClick(View v) {		
		PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).edit().putBoolean("CONSIDER_RATE_NEVER", true).commit();
		dialog.hide();
		dialog.dismiss();
		
	}

}
