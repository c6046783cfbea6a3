/*
 * Handles the outcome of resolving a download link for one stored record. On error it may mark the
 * record interrupted, persist it and broadcast an initiation error report. It then either passes
 * the record to the service's stopped handling or shows an interrupted notification, and stops the
 * service if no download is active. On success it builds a ResumableDownloader from the same
 * intent, registers it in the service's activeDownloads and starts it with the record's saved
 * size, file name, directory and page URL.
 */
package com.evrolix.dep.services;

import android.content.Intent;

import com.evrolix.dep.forshared.ErrorCallback;
import com.evrolix.dep.forshared.ErrorType;
import com.evrolix.normaldownloader.DownloadRecord;
import com.evrolix.normaldownloader.DownloadStatus;
import com.evrolix.normaldownloader.ResumableDownloader;

final class ForSharedLinkCallback implements ErrorCallback {
	final ForSharedFileDownloadService service;
	private DownloadRecord download;
	private Intent intent;

	public ForSharedLinkCallback(ForSharedFileDownloadService service,
			DownloadRecord download, Intent intent) {
		super();
		this.service = service;
		this.download = download;
		this.intent = intent;
	}

	@Override
	public final void onError(ErrorType e) {		
		// Defaults to 0 when the intent carries no retry count.
		int initialRetryCount = intent.getIntExtra("EXTRA_RETRY_COUNT",0);
		// a retried download without network keeps its state
		if(initialRetryCount == 0 || !e.equals(ErrorType.noNetworkConnection)){
			download.downloadDetail.status = DownloadStatus.INTERRUPTED;
			service.persistDownload(download);	
			final Intent update = new Intent();
			update.setAction("com.example.dep.actionDownloadUpdate");
			update.putExtra("com.evrolix.dep.isForSharedInitiationErrorReport", true);
			// Receivers get the error as its enum ordinal, so reordering the ErrorType constants
			// changes what they decode.
			update.putExtra("com.evrolix.dep.initiationError", e.ordinal());
			service.sendBroadcast(update);
		}
		
		if (e.equals(ErrorType.noNetworkConnection)) {
			service.onDownloadStopped(download);
		} else {
			service.showInterruptedNotification(download);
		}
		// Checked after the error is handled; the service stops itself only if activeDownloads is
		// empty at this point.
		if(service.activeDownloads.size() == 0){
		service.stopSelf();
		}	
	}

	@Override
	public final void onSuccess(String downloadLink) {
		final ResumableDownloader newDownload = new ResumableDownloader(
				service.getBaseContext(), intent);
		// The same intent object, carrying this reset count and UPDATE_ID, is passed below to both
		// ServiceDownloadCallback and DownloadListener.
		intent.putExtra("EXTRA_RETRY_COUNT", 0);
		// The downloader's records keep this download's row id.
		intent.putExtra("UPDATE_ID", download.downloadId);
		download.initialDetail.isNew = false;
		// Registered before start, so ProgressUpdater and DownloadCommandReceiver already see the
		// new downloader while it starts.
		service.activeDownloads.add(newDownload);
		long downloadSize = download.contentLength;
		String destinationDirectory = download.initialDetail.directory;
		String destinationFileName = download.initialDetail.fileName;
		String pageUrl = download.initialDetail.url;
		ServiceDownloadCallback sdc = new ServiceDownloadCallback(
				service, intent);
		newDownload.start(downloadSize, destinationFileName,
				destinationFileName, downloadLink, pageUrl,
				destinationDirectory, sdc, new DownloadListener(service, intent));
	}
}
