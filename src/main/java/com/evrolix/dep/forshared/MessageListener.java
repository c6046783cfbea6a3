package com.evrolix.dep.forshared;

/**
 * Notified by {@link MessageManager} about new messages.
 */
public interface MessageListener {
    /**
     * Called when a message is retrieved by {@link MessageManager} and ready to be read.
     */
    public void onMessageReady();
}
