/*
 * Keeps the wall web view on its own page. When a page finishes loading, it fades the view in and
 * hides the fragment's loading container. Any link to another URL goes to an external viewer
 * through an ACTION_VIEW intent.
 */
package com.evrolix.dep.fragments;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class AdWallClient extends WebViewClient
{
	final AdWallFragment fragment;
	
	AdWallClient(AdWallFragment fragment)
	{
		this.fragment=fragment;
	}
	
	@Override
	public final void onPageFinished(WebView web, String url)
	{
		Animation fadeIn = new AlphaAnimation(0.0f, 1.0f);
		Animation fadeOut = new AlphaAnimation(1.0f, 0.0f);
		
		fadeIn.setDuration(500);
		fadeOut.setDuration(500);
		
	    web.setVisibility(View.VISIBLE);
	    web.startAnimation(fadeIn);
	    
	    // The visibility check means the container is hidden only on the first finished load;
	    // later loads find it already gone.
	    if(fragment.adLoadingHouse.getVisibility()==View.VISIBLE)
	    {
	    	fragment.adLoadingHouse.setVisibility(View.GONE);
			fragment.adLoadingHouse.startAnimation(fadeOut);
	    }
	    
	    super.onPageFinished(web,url);
	}
	
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		// Links leaving the ad wall open in an external viewer
		if (!url.contains("ad.leadboltads.net/show_app_wall?section_id=YOUR_SECTION_ID"))
		{
			final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            fragment.startActivity(intent);
		}
		
		// Returning true for every URL, the wall one included, means the web view itself never
		// follows a link.
		return true;
	}
}
