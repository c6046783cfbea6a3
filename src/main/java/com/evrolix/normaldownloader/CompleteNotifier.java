/*
 * Runs on the main thread after a successful download and hands the finished record to the
 * listener's onComplete.
 */
package com.evrolix.normaldownloader;

/* package */final class CompleteNotifier implements Runnable {

	final ResumableDownloader downloader;

	/* package */CompleteNotifier(ResumableDownloader downloader) {
		this.downloader = downloader;
	}

	@Override
	public final void run() {
		downloader.listener.onComplete(downloader.record);
	}

}
