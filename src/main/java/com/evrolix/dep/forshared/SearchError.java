/*
 * Reasons a search can fail, as passed to SearchListener.onError.
 */
package com.evrolix.dep.forshared;

public enum SearchError {
	  noNetwork, responsePassError, otherError
	}
