/*
 * Plays a remote audio file in a borderless dialog. onCreate validates the file URL and builds the
 * MediaPlayer, then onCreateView starts a login that answers through onSuccess or onError.
 * onSuccess gives the returned URL to the player and prepares it asynchronously. onPrepared then
 * requests audio focus, starts playback, swaps the loader for the visualizer or, before
 * Gingerbread, the cover, and starts a PlaybackProgressTask. Completion, a player or login error,
 * and a pause all close the dialog; onDestroy releases the player, visualizer, task and focus.
 */
package com.evrolix.dep.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.actionbarsherlock.app.SherlockDialogFragment;
import com.evrolix.DownloadEverythingProo.DownloadUtils;
import com.evrolix.DownloadEverythingProo.R;
import com.evrolix.DownloadEverythingProo.Visualizer.VisualizerView;
import com.evrolix.dep.forshared.ErrorCallback;
import com.evrolix.dep.forshared.ErrorType;
import com.evrolix.dep.forshared.ForSharedFile;
import com.evrolix.dep.forshared.ForSharedLoginManager;
import com.evrolix.dep.forshared.ResultCallback;
import com.evrolix.dep.forshared.ResumableLoginManager;

import java.net.URL;

@SuppressLint("NewApi")
public final class PreviewDialogFragment extends SherlockDialogFragment implements MediaPlayer.OnCompletionListener,MediaPlayer.OnErrorListener,MediaPlayer.OnPreparedListener,ErrorCallback,ResultCallback
{
	ForSharedFile file;
	/**
	 * Told when a preview fails: a missing file, a malformed URL, a data source that cannot be
	 * set, or a player error.
	 */
	PreviewErrorCallback callback;
	/**
	 * Receives only login errors, forwarded from onError(ErrorType).
	 */
	ErrorCallback listener;
	Dialog dialog;
	
	AudioManager audioManager;
	AudioFocusListener focusListener = null;

	MediaPlayer player;
	Handler handler;
	/**
	 * Position seen on PlaybackProgressTask's previous run; the same value on the next run counts
	 * as stalled playback.
	 */
	long lastPosition = 0;
	/**
	 * Null until playback starts, and stays null when audio focus is refused.
	 */
	PlaybackProgressTask progressTask = null;
	
	RelativeLayout loadingHouse;
	
	VisualizerView visualizer;
	ImageView cover;
	
	/**
	 * The three values live only in fields, not in an arguments Bundle, so a fragment recreated by
	 * the system starts with all of them null.
	 */
	public static PreviewDialogFragment newInstance(ForSharedFile file,PreviewErrorCallback callback,ErrorCallback listener)
	{
		PreviewDialogFragment result=new PreviewDialogFragment();
		result.file=file;
		result.callback=callback;
		result.listener=listener;
		
		return result;
	}
	
	/**
	 * Below 100, it fades the loader in and the cover out. At 100 or more, it fades the loader out
	 * and, before Gingerbread only, the cover back in. Each fade runs only when visibility
	 * actually changes, so repeating a value does nothing visible.
	 */
	public final void showProgress(int progress)
	{
		if(progress<100)
		{
			if(loadingHouse.getVisibility()!=View.VISIBLE)
			{
				AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
				animation.setDuration(500);
				animation.setInterpolator(new LinearInterpolator());
				
				loadingHouse.startAnimation(animation);
				loadingHouse.setVisibility(View.VISIBLE);
			}
			
			if(cover.getVisibility()==View.VISIBLE)
			{
				AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
				animation.setDuration(500);
				animation.setInterpolator(new LinearInterpolator());
				
				cover.startAnimation(animation);
				cover.setVisibility(View.GONE);
			}
		}
		else
		{		
			if(loadingHouse.getVisibility()==View.VISIBLE)
			{
				AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
				animation.setDuration(500);
				animation.setInterpolator(new LinearInterpolator());
				
				loadingHouse.startAnimation(animation);
				loadingHouse.setVisibility(View.GONE);
			}
			
			// The cover image is only used where no visualizer is available
			if(Build.VERSION.SDK_INT<Build.VERSION_CODES.GINGERBREAD)
			{
				if(cover.getVisibility()!=View.VISIBLE)
				{
					AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
					animation.setInterpolator(new LinearInterpolator());
					animation.setDuration(500);
					
					cover.startAnimation(animation);
					cover.setVisibility(View.VISIBLE);
				}
			}
		}
	}
	
	@Override
	public final void onError(ErrorType type)
	{
		this.listener.onError(type);
		
		this.dialog.hide();
		this.dialog.dismiss();
	}
	
	@Override
	public final void onSuccess(String url)
	{
		try
		{
			// setDataSource throws for an unusable URL or a wrong player state; the preview is
			// then reported failed and prepareAsync is skipped.
			this.player.setDataSource(url);
		}
		catch(Exception exception)
		{
			exception.printStackTrace();
			
			this.callback.onPreviewFailed();
			return;
		}
		// The result arrives later, in onPrepared or, on failure, in onError(MediaPlayer, int,
		// int).
		this.player.prepareAsync();
	}
	
	@Override
	public final void onCompletion(MediaPlayer mp)
	{
		this.dialog.hide();
		this.dialog.dismiss();
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		this.audioManager = (AudioManager)this.getActivity().getSystemService(Context.AUDIO_SERVICE);
		
		// On either failure below, no player is created; onCreateView checks for that before
		// starting a login.
		if(this.file==null)
		{
			this.callback.onPreviewFailed();
			return;
		}
		
		try
		{
			// Parsed only to validate it; a null or malformed url throws and reports failure.
			new URL(file.url);
		}
		catch(Exception exception)
		{
			this.callback.onPreviewFailed();
			return;
		}
		
		this.player=new MediaPlayer();
		this.player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		this.player.setOnPreparedListener(this);
		this.player.setOnCompletionListener(this);
		this.player.setOnErrorListener(this);
		
		this.handler=new Handler();
	}
	
	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState)
	{
		Dialog result=super.onCreateDialog(savedInstanceState);
		result.getWindow().setBackgroundDrawableResource(R.drawable.bg_empty);
		result.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Kept so the callbacks can close the dialog. onCreateDialog runs before onCreateView, so
		// it is set before any login starts.
		this.dialog=result;
		return result;
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
	{
		View result=inflater.inflate(R.layout.dialog_preview, container,false);
		
		this.loadingHouse=(RelativeLayout)result.findViewById(R.id.pr_loading_house);
		this.loadingHouse.setVisibility(View.VISIBLE);
		
		this.visualizer = (VisualizerView)result.findViewById(R.id.pr_visualizer);
		this.cover=(ImageView)result.findViewById(R.id.pr_cover);
		
		DownloadUtils.startRotationAnimations(loadingHouse);
		
		// onCreate has already reported a missing or malformed file and made no player.
		if(this.player==null)
		{
			return result;
		}
		
		// Before Gingerbread one preference key selects the resumable login, and from Gingerbread
		// on another does. Both default to ForSharedLoginManager.login.
		if(Build.VERSION.SDK_INT<Build.VERSION_CODES.GINGERBREAD)
		{
			if(PreferenceManager.getDefaultSharedPreferences(this.getActivity().getApplicationContext()).getBoolean("com.example.dep.psrlfsp", false))
			{
				ResumableLoginManager loginManager=new ResumableLoginManager(this.getActivity(),file.url,this,this);
				loginManager.loginResumable();
			}
			else
			{
				ForSharedLoginManager loginManager=new ForSharedLoginManager(this.getActivity(),file.url,this,this);
				loginManager.login();
			}
		}
		else
		{
			if(PreferenceManager.getDefaultSharedPreferences(this.getActivity().getApplicationContext()).getBoolean("com.example.dep.srlfsp", false))
			{
				ResumableLoginManager loginManager=new ResumableLoginManager(this.getActivity(),file.url,this,this);
				loginManager.loginResumable();
			}
			else
			{
				ForSharedLoginManager loginManager=new ForSharedLoginManager(this.getActivity(),file.url,this,this);
				loginManager.login();
			}
		}
		
		return result;
	}
	
	@Override
	public final void onDestroy()
	{	
		try
		{
			// All cleanup shares one try block, so an exception in one step skips the steps after
			// it; super.onDestroy still runs.
			player.stop();
			player.release();
			
			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.GINGERBREAD)
			{
				// The visualizer is only started from Gingerbread on, so it is only released
				// there.
				visualizer.release();
			}
			
			// Setting stopped ends PlaybackProgressTask's once-a-second rescheduling. There is none
			// when audio focus was denied.
			if(progressTask!=null)
			{
				progressTask.stopped = true;
			}

			if( this.focusListener != null )
			{
				this.audioManager.abandonAudioFocus( this.focusListener );
			}
		}
		catch(Exception exception)
		{
			exception.printStackTrace();
		}
		
		super.onDestroy();
	}
	
	@Override
	public final boolean onError(MediaPlayer mp, int what, int extra)
	{
		// Returning true marks the error as handled, so the player does not also call
		// onCompletion.
		this.callback.onPreviewFailed();
		
		this.dialog.hide();
		this.dialog.dismiss();
		
		return true;
	}
	
	@Override
	public final void onPause()
	{
		super.onPause();
		
		// Every pause closes the preview; the try keeps an exception from hide or dismiss inside
		// this method.
		try
		{
			this.dialog.hide();
			this.dialog.dismiss();
		}
		catch(Exception exception)
		{
			exception.printStackTrace();
		}
	}
	
	@Override
	public final void onPrepared(MediaPlayer mp)
	{	
		boolean prepared;
		// Audio focus calls exist only above ECLAIR_MR1 (API 7); on older releases, playback
		// starts without asking.
		if( android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.ECLAIR_MR1 )
		{
			// Focus held from an earlier prepare is given up first, so only one listener holds a
			// request.
			if( this.focusListener != null )
				this.audioManager.abandonAudioFocus( this.focusListener );
			
		    this.focusListener = new AudioFocusListener(this);

		    int result = this.audioManager.requestAudioFocus(this.focusListener,AudioManager.STREAM_MUSIC,AudioManager.AUDIOFOCUS_GAIN);

		    // If focus is refused nothing starts: the loader stays visible and no progress task is
		    // created.
		    prepared = ( result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED );
		}
		else
		{
			prepared = true;
		}
		
		if(prepared)
		{
			this.player.start();
			
			AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
			fadeOut.setInterpolator(new LinearInterpolator());
			fadeOut.setDuration(500);
			AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
			fadeIn.setDuration(500);
			fadeIn.setInterpolator(new LinearInterpolator());
			
			this.loadingHouse.startAnimation(fadeOut);
			this.loadingHouse.setVisibility(View.GONE);
			
			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.GINGERBREAD)
			{
				// Bound to this player's audio session id, so it can only start once the player is
				// prepared.
				visualizer.startVisualizer( player.getAudioSessionId() );
			}
			else
			{
				this.cover.startAnimation(fadeIn);
				this.cover.setVisibility(View.VISIBLE);
			}			
			
			this.progressTask = new PlaybackProgressTask(this);
			// The first stall check runs one second after start, against lastPosition, which
			// begins at 0.
			this.handler.postDelayed( this.progressTask, 1000);
		}
	}    
}
