package com.evrolix.DownloadEverythingProo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.actionbarsherlock.app.SherlockFragment;
import com.evrolix.dep.fragments.DownloadsFragment;
import com.evrolix.normaldownloader.DownloadDetail;
import com.evrolix.normaldownloader.DownloadRecord;
import com.evrolix.normaldownloader.InitialDownloadDetail;
import com.evrolix.normaldownloader.MultiConnectionErrorDiscription;

/*
 * HANDLES BROADCAST MESSAGES SENT BY THE DOWNLOAD ENGINE:
 * DOWNLOAD STATUS MESSAGES ARE PASSED TO THE VISIBLE DOWNLOADS FRAGMENT,
 * INITIATION ERROR REPORTS (NORMAL AND FORSHARED) ARE SHOWN BY THE ACTIVITY
 */
final class DownloadStatusReceiver extends BroadcastReceiver {

	// INNER REFERRENCES
	final MainDeskActivity activity;
	
	// Temporary references
	InitialDownloadDetail initialDetail;
	/**
	 * THESE FIELDS ARE OVERWRITTEN ON EVERY STATUS BROADCAST AND HOLD ONLY THE LAST ONE.
	 */
	DownloadRecord download;
	SherlockFragment fragment;

	DownloadStatusReceiver(MainDeskActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// A BROADCAST IS AN ERROR REPORT ONLY IF ONE OF THE FLAGS IS SET AND AN ERROR PAYLOAD IS
		// PRESENT, EITHER AS A PARCELABLE OR AS AN INT OTHER THAN -1. ANYTHING ELSE IS TREATED AS
		// A STATUS UPDATE.
		if ((intent.getBooleanExtra("com.evrolix.dep.isInitiationErrorReport", false) || intent
				.getBooleanExtra("com.evrolix.dep.isForSharedInitiationErrorReport", false))
				&& (intent.getParcelableExtra("com.evrolix.dep.initiationError") != null || intent.getIntExtra(
						"com.evrolix.dep.initiationError", -1) != -1)) {
			// IS INITIATION ERROR REPORT

			// REMOVE LOADING FROM FOREGROUND
			activity.refreshDownloadsFragment();

			if (intent.getBooleanExtra("com.evrolix.dep.isInitiationErrorReport", false)) {
				// NORMAL ERROR MESSAGE
				activity.handleDownloadError((MultiConnectionErrorDiscription) intent
						.getParcelableExtra("com.evrolix.dep.initiationError"));				
			}

			// THIS IS NOT AN ELSE. IF BOTH FLAGS ARE SET, BOTH ERRORS ARE SHOWN. 3 IS USED WHEN NO
			// INT CODE IS PRESENT.
			if (intent.getBooleanExtra("com.evrolix.dep.isForSharedInitiationErrorReport", false)) {
				// FORSHARED ERROR MESSAGE
				activity.showErrorForStatus(intent.getIntExtra("com.evrolix.dep.initiationError", 3));
			}

		} else {
			initialDetail = intent.getParcelableExtra("com.example.dep.initialDownloadDetail");
			download = new DownloadRecord();
			// THE ID IS -1 WHEN THE EXTRA IS ABSENT.
			download.downloadId = intent.getLongExtra("com.example.dep.extraDownloadId", -1);
			download.initialDetail = initialDetail;
			download.downloadDetail = (DownloadDetail) intent.getParcelableExtra("com.example.dep.extraDownloadData");
			fragment = activity.getDownloadsFragment();
			// THE FRAGMENT IS TOUCHED ONLY WHILE THE ACTIVITY IS RESUMED AND THE FRAGMENT IS
			// VISIBLE. THE CAST ASSUMES THE CURRENT FRAGMENT IS A DownloadsFragment.
			if (fragment != null && activity.isResumed && fragment.isVisible()) {
				((DownloadsFragment) fragment).deleteDownload(download);
			}
		}
	}
}
