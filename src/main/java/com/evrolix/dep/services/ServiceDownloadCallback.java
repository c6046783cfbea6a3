/*
 * Connects a started downloader's events to the service. Readiness restarts the single progress
 * updater. Errors broadcast an initiation error report, send the record to stopped handling or an
 * interrupted notification, and remove the download.
 */
package com.evrolix.dep.services;

import android.content.Intent;

import com.evrolix.normaldownloader.DownloadCallback;
import com.evrolix.normaldownloader.DownloadRecord;
import com.evrolix.normaldownloader.ErrorKind;
import com.evrolix.normaldownloader.MultiConnectionErrorDiscription;

final class ServiceDownloadCallback implements DownloadCallback {
	final ForSharedFileDownloadService service;
	private Intent intent;	
	public ServiceDownloadCallback(ForSharedFileDownloadService service,
			Intent intent) {
		super();
		this.service = service;
		this.intent = intent;
	}

	@Override
	public final void onReady() {
		// Keeps one updater cycle alive: the previous updater is flagged so its next run returns
		// without reposting, and the new one is posted at once.
		if(service.completionTask != null){
			service.completionTask.stopped = true;
		}
		service.completionTask = new ProgressUpdater(service);
		service.handler.post(service.completionTask);			
	}

	@Override
	public final void onError(MultiConnectionErrorDiscription errorDescription,
			DownloadRecord download) {
		final Intent update = new Intent();
		update.setAction("com.example.dep.actionDownloadUpdate");
		update.putExtra("com.evrolix.dep.isInitiationErrorReport", true);
		// The whole description object goes into the intent, so it travels as a Serializable or
		// Parcelable extra.
		update.putExtra("com.evrolix.dep.initiationError", errorDescription);
		service.sendBroadcast(update);
		
		if (errorDescription.error.equals(ErrorKind.errorNoInternetConnection)) {
			service.onDownloadStopped(download);	
		} else {
			service.showInterruptedNotification(download);
		}
		// Runs after either branch, so every reported error removes the download from the service.
		service.removeDownload(download);
	}
}
