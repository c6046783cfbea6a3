package com.evrolix.dep.forshared;

/**
 * Receives status updates for a file transfer.
 */
public interface TransferListener {
    
    /**
     * Indicates the transfer has started.
     */
    public void onStart();
    
    /**
     * Updates the progress of the transfer.
     * 
     * @param progress the progress of the transfer
     */
    public void onProgress(int progress);
    
    /**
     * Indicates the transfer is complete.
     */
    public void onComplete();
    
    /**
     * Indicates the transfer has been paused.
     */
    public void onPause();
    
    /**
     * Indicates the transfer has been resumed.
     */
    public void onResume();

    /**
     * Closes the confirmation shown before a delete.
     */
    public void hideDeleteDialog();

    /**
     * Indicates the file's history entry has been removed.
     */
    public void onDeletedFromHistory();

    /**
     * Indicates the downloaded file has been deleted.
     */
    public void onDeletedFromStorage();
    
}
