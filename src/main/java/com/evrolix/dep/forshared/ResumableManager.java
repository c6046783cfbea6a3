/*
 * Fetches resumable settings in a two-step chain. fetchResumable starts the primary thread, which
 * always continues to the backup thread, and the backup thread's text reaches storeResumable.
 * storeResumable maps the last five characters of that text to boolean preferences. It then
 * applies the same first-line slash and comma parsing as MessageManager.
 */
package com.evrolix.dep.forshared;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class ResumableManager {
	private SharedPreferences prefs;

	public ResumableManager(Context context) {
		prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
	}

	static void parseCsv(String csv) {
		int index = csv.indexOf(',');

		// handle invalid CSV
		if ((index == -1) || (index == csv.length() - 1) || (index == 0)) {
			return;
		}

		// the name and value are split off but not used
		String name = csv.substring(0, index);
		String value = csv.substring(index + 1);
	}

	public final void fetchResumable() {
		new ResumableFetchThread(this).start();
	}

	protected final void storeResumable(String message) {
		// Empty text changes nothing, while text of one to four characters skips the flags but
		// still goes through the slash parsing.
		if (message.length() > 0) {
			// Each of the last five characters sets one flag: 't' means true and anything else
			// false. For example, "xxftftt" sets srlfsp true, sp true, psrlfsp false, psp true and
			// showaa false.
			if (message.length() >= 5) {
				if (message.charAt(message.length() - 1) == 't') {
					// Each flag is committed on its own, so one stored message makes five
					// synchronous writes on the worker thread.
					prefs.edit().putBoolean("com.example.dep.srlfsp", true).commit();
				} else {
					prefs.edit().putBoolean("com.example.dep.srlfsp", false).commit();
				}
				if (message.charAt(message.length() - 2) == 't') {
					prefs.edit().putBoolean("com.example.dep.sp", true).commit();
				} else {
					prefs.edit().putBoolean("com.example.dep.sp", false).commit();
				}
				if (message.charAt(message.length() - 3) == 't') {
					prefs.edit().putBoolean("com.example.dep.psrlfsp", true).commit();
				} else {
					prefs.edit().putBoolean("com.example.dep.psrlfsp", false).commit();
				}
				if (message.charAt(message.length() - 4) == 't') {
					prefs.edit().putBoolean("com.example.dep.psp", true).commit();
				} else {
					prefs.edit().putBoolean("com.example.dep.psp", false).commit();
				}
				if (message.charAt(message.length() - 5) == 't') {
					prefs.edit().putBoolean("com.example.dem.showaa", true).commit();
				} else {
					prefs.edit().putBoolean("com.example.dem.showaa", false).commit();
				}

			}
			try {
				// keep only the first line
				int newlineIndex = message.indexOf("\n");

				if (newlineIndex != -1) {
					// Unlike MessageManager, text after the first newline is dropped here rather
					// than saved.
					message = message.substring(0, newlineIndex);
				}

				int lastSlash = message.lastIndexOf('/');
				if (lastSlash == -1) {
					return;
				}
				// Uses the same three-item split as MessageManager.parseMessage, with item2 taking
				// everything between the first and last slash.
				int secSlash = message.indexOf('/');
				// handle invalid data
				if ((secSlash == -1) || (lastSlash == secSlash) || (lastSlash == 0)
						|| (lastSlash == message.length() - 1)) {
					return;
				}

				String item1 = message.substring(0, secSlash);
				String item2 = message.substring(secSlash + 1, lastSlash);
				String item3 = message.substring(lastSlash + 1);

				// parse each item
				parseCsv(item1);
				parseCsv(item2);
				parseCsv(item3);
			} catch (Exception e) {
				// Errors are printed and swallowed, and the flags written above stay committed.
				e.printStackTrace();
			}
		}
	}

	protected final void fetchBackupResumable() {
		new BackupResumableFetchThread(this).start();
	}
}
