/*
 * Delayed task that sends the download-update broadcast for a newly queued record, so the UI shows
 * it before any downloader event arrives. It sends only while the record's initial detail is still
 * marked new, and it ignores any failure while sending.
 */
package com.evrolix.dep.services;

import android.content.Intent;

import com.evrolix.normaldownloader.DownloadRecord;

final class BroadcastRunnable implements Runnable {
	final ForSharedFileDownloadService service;
	private final DownloadRecord d;

	BroadcastRunnable(ForSharedFileDownloadService service, DownloadRecord d) {
		this.service = service;
		this.d = d;
	}

	@Override
	public final void run() {
		// Once its downloader has taken over, the downloader reports the record itself.
		if (!d.initialDetail.isNew)
			return;
		try {
			Intent i2 = new Intent();
			i2.setAction("com.example.dep.actionDownloadUpdate");
			// The id sent is localId when downloadId is -1, which matches how the listener and the
			// service identify records in their broadcasts.
			i2.putExtra("com.example.dep.extraDownloadId", d.downloadId == -1 ? d.localId : d.downloadId);
			i2.putExtra("com.example.dep.initialDownloadDetail", d.initialDetail);
			i2.putExtra("com.example.dep.extraDownloadData", d.downloadDetail);
			service.sendBroadcast(i2);
		} catch (Exception e) {
		}
	}
}
