/*
 * Posted once the downloads are loaded. It fades the list in over 800 ms, hides the loading
 * indicator, shows the empty text when there are no downloads, and sends a broadcast with a fixed
 * action.
 */
package com.evrolix.dep.fragments;

import android.content.Intent;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.evrolix.DownloadEverythingProo.R;

final class ShowListAnimationRunnable implements Runnable {
		ShowListAnimationRunnable(DownloadLoaderThread downloadLoaderThread) {
			loader = downloadLoaderThread;
		}

        final DownloadLoaderThread loader;

        public final void run() {
        	try{
	            AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
	            animation.setDuration(800L);
	            // The list is hidden, refreshed and then shown again, so the fade-in starts on the
	            // updated contents.
	            this.loader.fragment.listView.setVisibility(View.GONE);
	            this.loader.fragment.adapter.notifyDataSetChanged();
	            this.loader.fragment.listView.startAnimation(animation);
	            this.loader.fragment.listView.setVisibility(View.VISIBLE);
            	this.loader.fragment.loadingHouse.setVisibility(View.GONE);
            	if(this.loader.fragment.downloads.size()<=0){
            		// The same animation object also fades in the empty text.
            		this.loader.fragment.loadingText.startAnimation(animation);
                	this.loader.fragment.loadingText.setVisibility(View.VISIBLE);
            		this.loader.fragment.loadingText.setText(R.string.nd);
            	}
            	else{
            		this.loader.fragment.loadingText.setVisibility(View.GONE);
            	}
        		// Sent after the list is shown, whether or not it holds any downloads.
        		Intent throughIntent = new Intent();
        		throughIntent.setAction("com.example.downloadeverythingnext.actionForceSendUpdate");
                this.loader.fragment.getActivity().sendBroadcast(throughIntent);
        	}
        	catch (Exception ex){
        		ex.printStackTrace();
        	}
        }
    }
