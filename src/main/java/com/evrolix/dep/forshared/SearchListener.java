/*
 * Receives the outcome of one fetch, which is either a parsed list or an error.
 */
package com.evrolix.dep.forshared;

import java.util.List;

interface SearchListener {
	void onResults(List<ForSharedFile> results);

	void onError(SearchError e);
}
