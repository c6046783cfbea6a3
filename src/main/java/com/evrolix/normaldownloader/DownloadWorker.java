/*
 * Executor task that runs downloadFile and turns its result into a status and one listener event.
 * Success sets COMPLETE and posts onComplete, failure posts onFailure, and failure after a cancel
 * goes through interrupt.
 */
package com.evrolix.normaldownloader;

/* package */final class DownloadWorker implements Runnable {

	final ResumableDownloader downloader;

	/* package */DownloadWorker(ResumableDownloader downloader) {
		super();
		this.downloader = downloader;
	}

	@Override
	public final void run() {
		boolean downloadStatus = downloader.downloadFile();
		if (downloadStatus == true) {
			downloader.record.downloadDetail.status = DownloadStatus.COMPLETE;
			if (downloader.progressMonitor != null)
				downloader.progressMonitor.stopped = true;
			downloader.mainHandler.post(new CompleteNotifier(downloader));
		}
		// Also reached after downloadFile caught an exception and posted onRetry, so the listener
		// then receives onFailure as well.
		if ((downloadStatus==false)&&(downloader.cancelled==false)) {
			if (downloader.progressMonitor != null)
				downloader.progressMonitor.stopped = true;
			downloader.mainHandler.post(new FailureNotifier(this));

		}
		if (downloadStatus==false&&(downloader.cancelled)) {
			downloader.interrupt();
		}
		// The monitor is stopped and the executor shut down on every outcome.
		if (downloader.progressMonitor != null)
			downloader.progressMonitor.stopped = true;
		downloader.executor.shutdownNow();

	}
}
