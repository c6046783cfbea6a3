/*
 * Main-thread task posted by resumeDownload that calls the listener's onStart with the rebuilt
 * record.
 */
package com.evrolix.normaldownloader;

/* package */final class StartNotifier implements Runnable {

	final ResumableDownloader downloader;

	/* package */StartNotifier(ResumableDownloader downloader) {
		this.downloader = downloader;
	}

	@Override
	public final void run() {
		downloader.listener.onStart(downloader.record);
	}
}
