/*
 * Listener that shows a MessageDialog over MainDeskActivity once the MessageManager built in
 * onResume reports a ready message.
 */
package com.evrolix.DownloadEverythingProo;

import com.evrolix.dep.forshared.MessageListener;
import com.evrolix.dep.fragments.MessageDialog;

final class MessageDialogCallback implements MessageListener {

    final MainDeskActivity activity;

    MessageDialogCallback(MainDeskActivity act) {
        activity = act;
    }

    @Override
    public final void onMessageReady() {
        // isResumed is false after onPause, so a message arriving then is dropped; exceptions
        // while showing are only logged.
        if (activity.isResumed) {

            try {
                new MessageDialog().show(activity.getSupportFragmentManager(), "MessageFragment");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
