/*
 * Closes the dialog passed to the constructor when the clicked view fires: hide runs first, then
 * dismiss; the stored activity is never read here.
 */
package com.evrolix.DownloadEverythingProo;

import android.app.Dialog;
import android.view.View;

// CLOSES THE GIVEN DIALOG ON CLICK
final class DialogCancelListener implements View.OnClickListener {

	// INNER REFERRENCES 
	private final Dialog dialog;
	final MainDeskActivity activity;

	DialogCancelListener(MainDeskActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	public final void onClick(View v) {
		dialog.hide();
		dialog.dismiss();
	}

}
