/*
 * Pauses the owning preview's player on a transient focus loss and restarts it when focus returns.
 * A permanent loss only gives the focus up and leaves the player as it is.
 */
package com.evrolix.dep.fragments;

import android.media.AudioManager;

public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener
{
	final PreviewDialogFragment owner;
	
	public AudioFocusListener(PreviewDialogFragment owner)
	{
		this.owner=owner;
	}
	
	@Override
	public final void onAudioFocusChange(int focusChange)
	{
		// Any other focus change, such as a loss that allows ducking, falls through with no
		// action.
		try
		{
			if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT)
			{
				if(owner.player.isPlaying())
				{
					owner.player.pause();
				}
			}
			else if (focusChange == AudioManager.AUDIOFOCUS_GAIN)
			{
				if(!owner.player.isPlaying())
				{
					owner.player.start();
				}
			}
			else if (focusChange == AudioManager.AUDIOFOCUS_LOSS)
			{
		        owner.audioManager.abandonAudioFocus(this);
		    }
		}
		catch(Exception exception)
		{
			exception.printStackTrace();
		}
	}
}
