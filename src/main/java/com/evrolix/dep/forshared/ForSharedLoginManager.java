/*
 * login starts run on a new thread. run checks the network, gets an account from openAccount, asks
 * it for the direct link and posts one LoginResultRunnable to the main looper. The key fields name
 * the preference entries that hold the account. A subclass may change them in its constructor,
 * because they are read only inside openAccount.
 */
package com.evrolix.dep.forshared;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.evrolix.DownloadEverythingProo.DownloadUtils;

import java.io.IOException;
import java.util.Random;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Resolves a file's page url to its direct link through the 4shared API, off the main thread,
 * with the stored account. A refused or banned account is replaced by a newly signed-up one,
 * stored with its save time. The outcome reaches the callback on the main thread.
 */
public class ForSharedLoginManager implements Runnable {
	private final Context context;
	private final String url;
	private final ErrorCallback callback;
	final ResultCallback requester;
	private final Handler handler;
	String keyUsername = "com.example.dep2.keyUsername";
	String keyPassword = "com.example.dep2.keyPassword";

	public ForSharedLoginManager(Context context, String url, ErrorCallback callback, ResultCallback requester) {
		this.context = context;
		this.url = url;
		this.callback = callback;
		this.requester = requester;
		// The handler is bound to the main looper, so the manager can be built on any thread and
		// results still arrive on the main thread.
		handler = new Handler(Looper.getMainLooper());
	}

	public final void login() {
		new Thread(this).start();
	}

	private ForSharedApi openAccount() throws Exception {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		// With nothing stored, both the name and the password default to download.
		ForSharedApi api = new ForSharedApi(prefs.getString(keyUsername, "download"), prefs.getString(keyPassword, "download"));
		try {
			api.login();
			if (!api.isAccountBanned())
				return api;
		} catch (Exception refused) {
			// a failed request fails the signup below as well
		}
		// Reached when login threw or the account is banned. The name stays unique through the
		// time in milliseconds, and the password is the hex form of a random long.
		String username = "dep" + System.currentTimeMillis();
		String password = Long.toHexString(new Random().nextLong());
		api = new ForSharedApi(username, password);
		api.signup();
		// The account is saved only after signup succeeds, so a refused signup leaves the old
		// account stored. commit writes synchronously, which runs on this worker thread.
		prefs.edit().putString(keyUsername, username).putString(keyPassword, password)
				.putLong("LASTSAVEDON", System.currentTimeMillis()).commit();
		return api;
	}

	@Override
	public final void run() {
		if (DownloadUtils.isNetworkUnavailable(context)) {
			handler.post(new LoginResultRunnable(callback, ErrorType.noNetworkConnection, null));
			return;
		}
		try {
			String link = openAccount().getDirectLink(url);
			if (link.length() == 0) {
				handler.post(new LoginResultRunnable(callback, ErrorType.fileRemoved, null));
			} else {
				handler.post(new LoginResultRunnable(callback, null, link));
			}
		} catch (IOException e) {
			handler.post(new LoginResultRunnable(callback, ErrorType.noResponseFrom4shared, null));
		} catch (XmlPullParserException e) {
			handler.post(new LoginResultRunnable(callback, ErrorType.noResponseFrom4shared, null));
		} catch (Exception e) {
			// the signup was refused as well
			handler.post(new LoginResultRunnable(callback, ErrorType.vain, null));
		}
	}
}
