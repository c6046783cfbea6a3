/*
 * Each resolved link request ends in exactly one of these two calls.
 */
package com.evrolix.dep.forshared;

/**
 * Outcome of resolving a file's direct link, delivered on the main thread.
 */
public interface ErrorCallback {
	void onError(ErrorType type);

	void onSuccess(String link);
}
