package com.evrolix.dep.utils;

/**
 * ErrorListener is an interface for listening to errors,
 * given by their string resource id.
 */
public interface ErrorListener {
	// Callback method used to notify listener of an error
	void showError(int stringId);
}
