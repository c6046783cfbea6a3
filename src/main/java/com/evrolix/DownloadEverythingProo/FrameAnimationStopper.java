/*
 * Posted to a view to stop a frame animation when run; a null drawable is skipped.
 */
package com.evrolix.DownloadEverythingProo;

import android.graphics.drawable.AnimationDrawable;

final class FrameAnimationStopper implements Runnable {
	private final AnimationDrawable drawable;

	FrameAnimationStopper(AnimationDrawable drawable) {
		this.drawable = drawable;
	}

	public final void run() {
		if (drawable != null) {
			drawable.stop();
		}
	}
}
