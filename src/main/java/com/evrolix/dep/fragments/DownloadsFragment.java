/*
 * Shows the download history in a list whose adapter is built once around the downloads ArrayList,
 * so every refresh clears and refills that same list. onResume empties the list, shows the loading
 * container and posts a FragmentRefreshRunnable 1300 ms later. refreshDownloads reads the records
 * with retries and posts the refill to the handler. onResume relies on onCreate having made the
 * handler and on onCreateView having made the views and list.
 */
package com.evrolix.dep.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.evrolix.DownloadEverythingProo.DownloadUtils;
import com.evrolix.DownloadEverythingProo.R;
import com.evrolix.dep.adapter.DownloadAdapter;
import com.evrolix.dep.history.DownloadHistoryDatabase;
import com.evrolix.normaldownloader.DownloadRecord;

import java.util.ArrayList;
import java.util.Random;

public final class DownloadsFragment extends SherlockFragment
{
	/**
	 * Shared with the adapter; assigning a new list here instead of clearing this one would leave
	 * the adapter showing the old contents.
	 */
	ArrayList<DownloadRecord> downloads;
	
	RelativeLayout listHouse;
	RelativeLayout loadingHouse;
	TextView loadingText;
	ListView listView;
	DownloadAdapter adapter;
	
	/**
	 * Used only to randomize the pause between retries in loadDownloads.
	 */
	private Random random;
		
	/**
	 * Created in onCreate, so runnables posted to it run on the thread that ran onCreate;
	 * refreshDownloads relies on this to touch the list and adapter.
	 */
	Handler handler;
	
	/**
	 * Refills the existing list in place because the adapter was built around this same ArrayList.
	 * A null result, meaning all attempts failed, leaves the current contents untouched. The list
	 * is loaded on the caller's thread and refilled on the UI thread, which the adapter reads it on.
	 */
	static void refreshDownloads(final DownloadsFragment fragment)
	{
		// loadDownloads can sleep up to 4 × 399 ms, about 1.6 s, before the database work itself,
		// and blocks the calling thread for all of it.
		final ArrayList<DownloadRecord> data=fragment.loadDownloads();
		
		if(data!=null)
		{
			fragment.handler.post(new Runnable()
			{
				public void run()
				{
					fragment.downloads.clear();
					fragment.downloads.addAll(data);
					fragment.adapter.notifyDataSetChanged();
				}
			});
		}
	}
	
	// Retries up to four times after a short random pause before giving up.
	final ArrayList<DownloadRecord> loadDownloads()
	{
		// Counts failed reads. Failures 1 to 4 each sleep 0 to 399 ms and try again, so at most
		// five reads are made; the fifth failure breaks out and returns null.
		int count=0;
		
		while(true)
		{
			try
			{
				ArrayList<DownloadRecord> downloads=DownloadHistoryDatabase.getInstance(getActivity()).getAll();
				ArrayList<DownloadRecord> data=new ArrayList<DownloadRecord>();
				
				for(int index=0;index<downloads.size();index++)
				{
					data.add(downloads.get(index));
				}
				
				return data;
			}
			catch(Exception exception)
			{
				count++;
				
				if(count<=4)
				{
					try
					{
						Thread.sleep(random.nextInt(400));
					}
					catch (InterruptedException e)
					{
						e.printStackTrace();
					}
				}
				else
				{
					break;
				}
			}
		}
		
		return null;
	}
	
	public final void reload()
	{
		DownloadLoaderThread thread=new DownloadLoaderThread(this);
		thread.start();
	}
	
	public final void deleteDownload(DownloadRecord download)
	{
		new DownloadInsertThread(this,download).run();
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.random=new Random();
		this.handler=new Handler();
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
	{
		View view=inflater.inflate(R.layout.fragment_downloads, container,false);
		
		this.downloads     = new ArrayList<DownloadRecord>();
		
		this.listHouse     = (RelativeLayout)view.findViewById(R.id.download_list_house);
		this.adapter       = new DownloadAdapter(this.getActivity(),this.downloads,new EmptyStateUpdater(this));
		this.loadingText   = (TextView)view.findViewById(R.id.download_loading_text);
		this.loadingHouse  = (RelativeLayout)view.findViewById(R.id.download_loading_house);
		
		this.listView=(ListView)view.findViewById(R.id.download_list);
		
		this.listView.setDivider(this.getActivity().getResources().getDrawable(R.drawable.list_devider));
		
		// Each row slides down from one row height above its place over 200 ms and fades in over
		// 50 ms. The set lasts 200 ms, so the 0.5 delay starts each row 100 ms after the previous
		// one.
		AnimationSet set = new AnimationSet(true);

	    Animation animation = new TranslateAnimation(
	        Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
	        Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f
	    );
	    animation.setDuration(200);
	    
	    set.addAnimation(animation);
	    
	    animation = new AlphaAnimation(0.0f, 1.0f);
	    animation.setDuration(50);
	    set.addAnimation(animation);

	    LayoutAnimationController controller = new LayoutAnimationController(set, 0.5f);
	    this.listView.setLayoutAnimation(controller);
	    
		this.listView.setAdapter(this.adapter);
		
		this.listView.setOnItemClickListener(new ItemClickHandler(this));
		
		//Plain background without margins on normal and small screens
		if(this.getResources().getString(R.string.ss).equals("normal") || this.getResources().getString(R.string.ss).equals("small"))
		{
			this.listHouse.setBackgroundResource(R.drawable.bg_empty);
			ViewGroup.LayoutParams params=listHouse.getLayoutParams();
			// Building RelativeLayout params from the current ones keeps width and height; every
			// margin is then set to zero.
			RelativeLayout.LayoutParams param=new RelativeLayout.LayoutParams(params);
			param.setMargins(0,0,0,0);
			this.listHouse.setLayoutParams(param);	
		}
		
		return view;
	}
	
	@Override
	public final void onPause()
	{
		super.onPause();
	}
	
	@Override
	public final void onResume()
	{	
		// Runs before the activity check, so loadingHouse must already have been assigned in
		// onCreateView.
		DownloadUtils.startRotationAnimations(loadingHouse);
		
		super.onResume();
	
		if(this.getActivity()!=null)
		{		
			// Clearing first leaves the list empty under the loading container until the delayed
			// refresh refills it.
			this.downloads.clear();
			this.adapter.notifyDataSetChanged();
			this.loadingText.setVisibility(View.INVISIBLE);
			this.loadingHouse.setVisibility(View.VISIBLE);
			
			this.handler.postDelayed(new FragmentRefreshRunnable(this), 1300);
		}
	}
}
