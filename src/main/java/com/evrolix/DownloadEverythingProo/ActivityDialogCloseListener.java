package com.evrolix.DownloadEverythingProo;

import android.app.Dialog;
import android.view.View;

// OPENS THE MARKET PAGE FROM THE ACTIVITY AND CLOSES THE DIALOG
final class ActivityDialogCloseListener implements View.OnClickListener {

	// INNER REFERRENCES 
	private final Dialog dialog;
	final MainDeskActivity activity;

	
	ActivityDialogCloseListener(MainDeskActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	/**
	 * openMarketPage RUNS WHILE THE DIALOG IS STILL SHOWING. THE DIALOG IS CLOSED ONLY AFTER IT
	 * RETURNS.
	 */
	public final void onClick(View v) {
		activity.openMarketPage();
		dialog.hide();
		dialog.dismiss();
	}

}
