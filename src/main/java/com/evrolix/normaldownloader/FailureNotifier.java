/*
 * Main-thread task that reports a failed, uncancelled download to the listener's onFailure with
 * the downloader's record.
 */
package com.evrolix.normaldownloader;

/* package */final class FailureNotifier implements Runnable {

	final DownloadWorker worker;

	/* package */FailureNotifier(DownloadWorker worker) {
		this.worker = worker;
	}

	@Override
	public final void run() {
		worker.downloader.listener.onFailure(worker.downloader.record);
	}
}
