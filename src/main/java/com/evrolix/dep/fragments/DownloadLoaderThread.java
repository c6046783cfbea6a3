/*
 * Runs DownloadsFragment.refreshDownloads for the fragment, then posts a ShowListAnimationRunnable
 * to its handler.
 */
package com.evrolix.dep.fragments;

final class DownloadLoaderThread extends Thread {
		DownloadLoaderThread(DownloadsFragment downloadsFragment) {
			fragment = downloadsFragment;
		}

        final DownloadsFragment fragment;

        public final void run() {
        	try{
                DownloadsFragment.refreshDownloads(this.fragment);
        	}
        	catch (Exception ex){
        		ex.printStackTrace();
        	}
            // Posted even when the refresh threw, so the loading views are still replaced by the
            // list or the empty text.
            this.fragment.handler.post(new ShowListAnimationRunnable(this));
	    }
	}
