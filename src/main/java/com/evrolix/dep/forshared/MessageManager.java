/*
 * Coordinates in-app message fetching. fetchMessage starts MessageFetchThread, which continues to
 * the backup fetch and then the alternate fetch, and each of these calls back into this manager
 * from a worker thread. The Handler made in the constructor carries work back to the constructing
 * thread, where NotifyTask calls the listener. Message text and the suggestion are kept in the
 * default SharedPreferences.
 */
package com.evrolix.dep.forshared;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;

/**
 * Gets in-app messages.
 */
public final class MessageManager {
    private SharedPreferences prefs;
    MessageListener listener;
    Handler handler;

    String messageFileName;

    /**
     * Creates a new message manager.
     * 
     * @param context the context of your application that is used to create a {@link SharedPreferences} instance
     * @param listener the listener that is notified about new messages
     */
    public MessageManager(Context context, MessageListener listener) {
        this.listener = listener;

        // The no-argument Handler binds to the calling thread's Looper, so the constructor must
        // run on a thread that has one.
        handler = new Handler();
        // Using the application context ties the preferences to the app rather than to a
        // short-lived component.
        prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());

        messageFileName = "depmessagekey2_0.txt";
    }

    /**
     * Returns early when there is no comma or the comma is first or last; "a,b" splits into "a"
     * and "b", while ",b" and "a," stop before splitting.
     */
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

    /**
     * Fetches a message from the primary server.
     */
    public final void fetchMessage() {
        new MessageFetchThread(this).start();
    }

    protected final void storeMessage(String message) {
        // The "nosavedmessage" default makes the first stored message count as changed, unless the
        // message is literally that text.
        String savedMessage = prefs.getString("MESSAGE", "nosavedmessage");
        if (!message.equals(savedMessage)) {
            // The listener is notified only when the text differs from the saved one, and the
            // notification runs on the handler's thread.
            handler.post(new NotifyTask(this));
        }
        prefs.edit().putString("MESSAGE", message).commit();
    }

    protected final void fetchBackupMessage() {
        new BackupMessageFetchThread(this).start();
    }

    protected final void parseMessage(String message) {
        // parse items and suggestion
        try {
            // see if there is a suggestion
            int newlineIndex = message.indexOf("\n");

            if (newlineIndex != -1) {
                // Everything after the first newline, including any further lines, becomes the
                // suggestion; only the first line goes on to slash parsing.
                String suggestion = message.substring(newlineIndex + 1);
                prefs.edit().putString("suggestion", suggestion).commit();
                message = message.substring(0, newlineIndex);
            }

            int lastSlash = message.lastIndexOf('/');
            if (lastSlash == -1) {
                return;
            }
            // The first slash ends item1 and the last slash starts item3, so any slashes in
            // between stay inside item2.
            int secSlash = message.indexOf('/');
            // handle invalid data
            if ((secSlash == -1) || (lastSlash == secSlash) || (lastSlash == 0)
                    || (lastSlash == message.length() - 1)) {
                // Rejects text with a single slash or with the last slash at the very start or
                // end.
                return;
            }

            // For example "a,1/b,2/c,3" gives "a,1", "b,2" and "c,3", and "a/b/c/d" gives "a",
            // "b/c" and "d".
            String item1 = message.substring(0, secSlash);
            String item2 = message.substring(secSlash + 1, lastSlash);
            String item3 = message.substring(lastSlash + 1);

            // parse each item
            parseCsv(item1);
            parseCsv(item2);
            parseCsv(item3);
        } catch (Exception e) {
            // Errors are printed and swallowed, so the calling fetch thread still goes on to its
            // next fetch.
            e.printStackTrace();
        }
    }

    protected final void fetchAlternateMessage() {
        new AlternateMessageFetchThread(this).start();
    }
}
