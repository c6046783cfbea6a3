/*
 * Differs from its parent only in the preference keys, which are set after the super constructor
 * runs. That works because openAccount reads them only when run executes. loginResumable starts
 * the same background run.
 */
package com.evrolix.dep.forshared;

import android.content.Context;

/**
 * The login manager for resumed downloads and the settings that ask for it: it keeps its own
 * stored account.
 */
public final class ResumableLoginManager extends ForSharedLoginManager {

	public ResumableLoginManager(Context context, String url, ErrorCallback callback, ResultCallback requester) {
		super(context, url, callback, requester);
		keyUsername = "com.example.dep2.keyUsernameResumable";
		keyPassword = "com.example.dep2.keyPasswordResumable";
	}

	public final void loginResumable() {
		login();
	}
}
