/*
 * Immutable once built, so it can be made on the worker thread and run on the main thread.
 * ForSharedLoginManager always passes either an error with a null link, or a null error with the
 * link.
 */
package com.evrolix.dep.forshared;

/**
 * Hands a login manager's outcome to its callback on the main thread: the error when there is
 * one, else the direct link.
 */
final class LoginResultRunnable implements Runnable {
	private final ErrorCallback callback;
	private final ErrorType error;
	private final String link;

	LoginResultRunnable(ErrorCallback callback, ErrorType error, String link) {
		this.callback = callback;
		this.error = error;
		this.link = link;
	}

	@Override
	public final void run() {
		if (error != null) {
			callback.onError(error);
		} else {
			callback.onSuccess(link);
		}
	}
}
