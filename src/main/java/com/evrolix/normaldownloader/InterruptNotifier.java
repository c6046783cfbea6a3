/*
 * Main-thread task posted by interrupt that tells the listener the download was interrupted and
 * passes the current record.
 */
package com.evrolix.normaldownloader;

/* package */final class InterruptNotifier implements Runnable {

	final ResumableDownloader downloader;

	/* package */InterruptNotifier(ResumableDownloader downloader) {
		this.downloader = downloader;
	}

	@Override
	public final void run() {
		downloader.listener.onInterrupted(downloader.record);
	}

}
