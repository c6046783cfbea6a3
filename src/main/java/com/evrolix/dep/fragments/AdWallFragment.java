/*
 * Builds a screen of two transparent web views over a spinning loading container. Both views start
 * GONE and are made visible by their clients once a page finishes. The first always loads the wall
 * page through an AdWallClient, which shares adLoadingHouse with this fragment and hides it. The
 * second loads its page through an ApnaAdClient only when a boolean preference is set.
 */
package com.evrolix.dep.fragments;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.actionbarsherlock.app.SherlockFragment;
import com.evrolix.DownloadEverythingProo.DownloadUtils;
import com.evrolix.DownloadEverythingProo.R;

public final class AdWallFragment extends SherlockFragment
{
	/**
	 * Assigned in onCreateView before the wall page load starts, because AdWallClient reads it
	 * when that load finishes.
	 */
	RelativeLayout adLoadingHouse;
	
	public static void init()
	{
		
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
	{
		View result=inflater.inflate(R.layout.temp,container,false);
		
		final WebView webView1=(WebView)result.findViewById(R.id.web_view_leadBolt);
		webView1.setVisibility(View.GONE);
		final WebView webView2=(WebView)result.findViewById(R.id.web_view_apna);
		webView2.setVisibility(View.GONE);
		
		this.adLoadingHouse=(RelativeLayout)result.findViewById(R.id.ad_loading_house);
		this.adLoadingHouse.setVisibility(View.VISIBLE);
		
		DownloadUtils.startRotationAnimations(this.adLoadingHouse);
		
		webView1.setWebViewClient(new AdWallClient(this));
		
		webView1.getSettings().setJavaScriptEnabled(true);
		
		String sid="section_id=YOUR_SECTION_ID";
		webView1.loadUrl("https://ad.leadboltads.net/show_app_wall?"+sid);
		
		webView1.setBackgroundColor(Color.TRANSPARENT);
		
		webView2.setWebViewClient(new ApnaAdClient(this));
		
		webView2.getSettings().setJavaScriptEnabled(true);
		
		// The preference defaults to false, so the second view stays hidden unless the value was
		// stored as true.
		boolean showAA=PreferenceManager.getDefaultSharedPreferences(this.getActivity().getApplicationContext()).getBoolean("com.example.dem.showaa",false);
		
		if(showAA)
		{
			webView2.loadUrl("https://content.example/apnaad.html");
		}
		else
		{
			webView2.setVisibility(View.GONE);
		}
		
		webView2.setBackgroundColor(Color.TRANSPARENT);
		
		webView1.setScrollbarFadingEnabled(true);
		webView2.setScrollbarFadingEnabled(true);
		
		return result;
	}
}
