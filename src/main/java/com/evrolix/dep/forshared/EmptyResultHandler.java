/*
 * Forwards the result of the alternative search to the callback. An empty list goes to onEmpty, a
 * non-empty list goes to onResults, and errors pass straight through.
 */
package com.evrolix.dep.forshared;

import java.util.List;

final class EmptyResultHandler implements SearchListener {
	final SearchResultHandler parent;
	private final SearchResultCallback callback;

	EmptyResultHandler(SearchResultHandler parent, SearchResultCallback callback) {
		this.parent = parent;
		this.callback = callback;
	}

	@Override
	public final void onError(SearchError e) {
		callback.onError(e);
	}

	@Override
	public final void onResults(List<ForSharedFile> results) {
		if (results.size() == 0) {
			callback.onEmpty();
		} else {
			callback.onResults(results);
		}
	}
}
