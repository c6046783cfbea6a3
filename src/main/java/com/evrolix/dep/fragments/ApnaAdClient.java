/*
 * Fades the second ad web view in when its page finishes loading. Any link whose URL lacks the
 * page's file name goes to an external viewer via ACTION_VIEW. Unlike AdWallClient, it leaves the
 * loading container alone.
 */
package com.evrolix.dep.fragments;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class ApnaAdClient extends WebViewClient
{
	final AdWallFragment fragment;
	
	ApnaAdClient(AdWallFragment fragment)
	{
		this.fragment=fragment;
	}
	
	@Override
	public final void onPageFinished(WebView web, String url)
	{
		Animation fadeIn = new AlphaAnimation(0.0f, 1.0f);
		
		fadeIn.setDuration(500);
		
	    web.setVisibility(View.VISIBLE);
	    web.startAnimation(fadeIn);
	    
	    super.onPageFinished(web,url);
	}
	
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url)
	{		
		if (!url.contains("apnaad.html"))
		{
			final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            fragment.startActivity(intent);
		}
		
		// Returns true for every URL, so the web view never navigates by itself.
		return true;
	}
}
