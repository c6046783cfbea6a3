/*
 * Runnable posted to the main-looper handler that delivers a fetched list to the listener; the raw
 * List is passed on as List<ForSharedFile> unchecked.
 */
package com.evrolix.dep.forshared;

import java.util.List;

final class ResultsRunnable implements Runnable {
	final FetchThread thread;
	private final List results;
	private final SearchListener listener;

	ResultsRunnable(FetchThread thread, SearchListener listener, List results) {
		this.thread = thread;
		this.listener = listener;
		this.results = results;
	}

	@Override
	@SuppressWarnings("unchecked")
	public final void run() {
		listener.onResults(results);
	}
}
