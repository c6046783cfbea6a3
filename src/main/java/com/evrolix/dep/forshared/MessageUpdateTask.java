/*
 * Runnable that MessageFetchThread posts to the manager's Handler, carrying the fetched text and
 * reaching the listener through the fetch thread's manager.
 */
package com.evrolix.dep.forshared;

final class MessageUpdateTask implements Runnable {
    final MessageFetchThread fetchThread;
    private final String message;

    MessageUpdateTask(MessageFetchThread fetchThread, String message) {
        this.fetchThread = fetchThread;
        this.message = message;
    }

    public final void run() {
        // reads the listener and message without passing the message on
        MessageListener listener = fetchThread.manager.listener;
        String message = this.message;
    }

}
