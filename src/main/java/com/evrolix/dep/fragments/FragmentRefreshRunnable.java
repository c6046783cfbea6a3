/*
 * Runnable that reloads the downloads fragment.
 */
package com.evrolix.dep.fragments;

final class FragmentRefreshRunnable implements Runnable {
	private final DownloadsFragment fragment;

	FragmentRefreshRunnable(DownloadsFragment downloadsFragment) {
		fragment = downloadsFragment;
	}

	public final void run() {
            // Skips the reload when the fragment has no activity, for example after it is
            // detached.
            if(fragment.getActivity()!=null){
                fragment.reload();
            }
        }
}
