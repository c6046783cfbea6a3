/*
 * Receives a search outcome: the results, a SearchError, or an empty result.
 */
package com.evrolix.dep.forshared;

import java.util.List;

public interface SearchResultCallback {

	void onResults(List<ForSharedFile> results);

	void onError(SearchError error);

	/**
	 * Called only after both the primary and the fallback url returned no results.
	 */
	void onEmpty();
}
