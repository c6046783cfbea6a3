package com.evrolix.dep.forshared;

import java.util.List;

/* 
 *This class acts as a wrapper around callback to add an extra layer of querying if the search results are empty
 *  
 */

final class SearchResultHandler implements SearchListener {

	final ForSharedSearch owner;
	private final SearchResultCallback callback;
	private final String query;

	SearchResultHandler(ForSharedSearch owner, String query, SearchResultCallback callback) {
		this.owner = owner;
		this.query = query;
		this.callback = callback;
	}

	@Override
	public final void onError(SearchError e) {
		callback.onError(e);
	}

	/**
	 * An empty first page triggers exactly one more fetch with the fallback url.
	 * EmptyResultHandler ends the chain, so a search makes at most two requests.
	 */
	@Override
	public final void onResults(List<ForSharedFile> results) {

		// If there are no results at all, try with another query
		if (results.size() == 0) {
			owner.fetchResults(query, new EmptyResultHandler(this, callback));
		} else {
			callback.onResults(results);
		}
	}
}
