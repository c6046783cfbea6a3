/*
 * Background thread that fetches and parses one search url. It then posts either the parsed list
 * or an error runnable through the owner's main-looper handler, so the listener's callbacks run on
 * the main thread.
 */
package com.evrolix.dep.forshared;

import java.util.List;

final class FetchThread extends Thread {
	final ForSharedSearch owner;
	private final SearchListener listener;
	private final String url;

	FetchThread(ForSharedSearch owner, String url, SearchListener listener) {
		this.owner = owner;
		this.url = url;
		this.listener = listener;
	}

	@Override
	public final void run() {
		try {
			ForSharedSearchParser parser = new ForSharedSearchParser(url);
			List<ForSharedFile> data_search = parser.parseSearchResults();
			owner.handler.post(new ResultsRunnable(this, listener, data_search));

		} catch (Exception ex) {
			ex.printStackTrace();
			owner.handler.post(new ErrorRunnable(this, listener));
		}
	}
}
