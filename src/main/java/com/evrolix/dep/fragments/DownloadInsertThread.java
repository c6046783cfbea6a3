/*
 * Merges one download record into the fragment's shared downloads list, keeping matching records
 * unique and new ones ordered by id. It then posts a ListRefreshRunnable to the fragment's handler
 * so the adapter and loading views update. The cancelled flag is checked between steps; setting it
 * stops the run at the next check without undoing changes already made to the list.
 */
package com.evrolix.dep.fragments;

import com.evrolix.normaldownloader.DownloadRecord;

/**
 * Inserts or updates one record in owner.downloads, then posts one list refresh to the handler.
 * DownloadsFragment runs it on the UI thread, which the adapter reads the list on.
 */
final class DownloadInsertThread extends Thread {
	    public boolean cancelled = false;
	    private DownloadRecord download;
	    final DownloadsFragment owner;

	    public DownloadInsertThread(DownloadsFragment localDownloadsFragmentreference,
	                                DownloadRecord dRecord) {
	    	super();
			download = dRecord;
	        owner = localDownloadsFragmentreference;
	    }

	    @Override
            public final void run() {
	        try {
	                int i = 0;
	                // Scans for the first record with the same downloadId or the same
	                // initialDetail.fileName.
	                while (i < owner.downloads.size()) {
	                    if (cancelled) {
	                        return;
	                    }
	                    if (owner.downloads.get(i).downloadId == download.downloadId
	                            || owner.downloads
	                            .get(i).initialDetail.fileName
	                            .equals(download.initialDetail.fileName)) {
	                        if (cancelled) {
			                    return;
			                }
	                        // Given the outer match, this is true only when the ids are equal, and
	                        // that record is replaced in place. A record with a different id but
	                        // the same file name is removed instead, and the new record goes to
	                        // the top of the list.
	                        if (owner.downloads.get(i).downloadId == download.downloadId || !owner.downloads
		                        .get(i).initialDetail.fileName
		                        .equals(download.initialDetail.fileName)) {
	                        	owner.downloads.set(
	                        		i, download);
	                        } else {
	                        	 if (cancelled) {
				                        return;
				                    }
	                        	 owner.downloads.remove(i);
	                        	 owner.downloads.add(
	                                 0, download);
	                        }
	
	                        if (cancelled) {
	                            return;
	                        }
	                        owner.handler.post(new ListRefreshRunnable(this));
	                        return;
	                    }
	                    i++;
	                }
	
	                // With no match, the record is inserted before the first one whose id is not
	                // greater, which keeps a list ordered by descending id; ids [9, 7, 3] with new
	                // id 5 give [9, 7, 5, 3].
	                for (int j = 0; j < owner.downloads.size(); j++) {
	                    if (cancelled) {
	                        return;
	                    }
	                    if (owner.downloads.get(j).downloadId 
	                            <= download.downloadId) {
	                    	owner.downloads.add(j, download);
	                        owner.handler.post(new ListRefreshRunnable(this));
	                        return;
	                    }
	                }
	
	                // Reached when every id is greater or the list is empty, so the record goes at
	                // the end.
	                owner.downloads.add(download);
	                if (cancelled) {
	                    return;
	                }
	                owner.handler.post(new ListRefreshRunnable(this));
	                return;
	        } catch (IndexOutOfBoundsException exception) {
                   exception.printStackTrace();
               }
	    }
	}
