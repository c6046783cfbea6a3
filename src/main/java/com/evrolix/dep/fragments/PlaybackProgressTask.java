/*
 * Reschedules itself on the preview's handler every second until stopped is set, comparing the
 * player's position with the preview's lastPosition on each run.
 */
package com.evrolix.dep.fragments;

// Shows the loading indicator while the playback position does not advance.
final class PlaybackProgressTask implements Runnable
{
	final PreviewDialogFragment owner;

	/**
	 * Set in PreviewDialogFragment.onDestroy; a run already posted still executes, sees the flag
	 * and does not repost.
	 */
	public boolean stopped;
	
	PlaybackProgressTask(PreviewDialogFragment owner)
	{
		this.owner=owner;
		this.stopped=false;
	}
	
	@Override
	public final void run()
	{
		if(!this.stopped)
		{
			long position=this.owner.player.getCurrentPosition();
			
			if(position==this.owner.lastPosition)
			{
				// Any value under 100 makes showProgress show the loader; 100 hides it.
				this.owner.showProgress(2);
			}
			else
			{
				this.owner.showProgress(100);
			}
			this.owner.lastPosition=position;
			this.owner.handler.postDelayed(this, 1000);
		}
	}
}
