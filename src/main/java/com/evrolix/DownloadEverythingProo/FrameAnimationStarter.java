/*
 * Posted to a view to start a frame animation; a null drawable or one already running is left
 * alone.
 */
package com.evrolix.DownloadEverythingProo;

import android.graphics.drawable.AnimationDrawable;

final class FrameAnimationStarter implements Runnable {
	private final AnimationDrawable drawable;

	FrameAnimationStarter(AnimationDrawable drawable) {
		this.drawable = drawable;
	}

	public final void run() {
		if (drawable != null && !drawable.isRunning()) {
			drawable.start();
		}
	}
}
