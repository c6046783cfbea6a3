package com.evrolix.DownloadEverythingProo;

// FLIPS THE AD CONTAINER EVERY 20 SECONDS UNTIL CANCELLED
final class PeriodicTaskRunnable implements Runnable {

	// INNER REFERRENCES
	final MainDeskActivity activity;

	PeriodicTaskRunnable(MainDeskActivity activity) {
		this.activity = activity;
		cancelled = false;
	}

	public boolean cancelled;

	/**
	 * THIS RUNNABLE RESCHEDULES ITSELF AFTER EACH FLIP. SETTING cancelled MAKES THE NEXT RUN A
	 * NO-OP AND ENDS THE CHAIN.
	 */
	public final void run() {
		if (!this.cancelled) {
			activity.flipAdContainer();
			activity.handler.postDelayed(this, 20000);
		}
	}
}
