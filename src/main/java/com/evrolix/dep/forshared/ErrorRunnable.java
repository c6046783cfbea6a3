/*
 * Runnable posted to the main-looper handler. It reports responsePassError to the listener after
 * fetching or parsing has failed.
 */
package com.evrolix.dep.forshared;

final class ErrorRunnable implements Runnable {
	final FetchThread thread;
	private final SearchListener listener;

	ErrorRunnable(FetchThread thread, SearchListener listener) {
		this.thread = thread;
		this.listener = listener;
	}

	@Override
	public final void run() {
		listener.onError(SearchError.responsePassError);
	}
}
