/*
 * Shows a title-less dialog whose only content is a WebView displaying a bundled HTML page from
 * the app's assets, either the about page or the help page. newInstance picks the page.
 * onSaveInstanceState and onCreate carry that choice across recreation. onCreateDialog strips the
 * window title and background, and onCreateView builds the WebView that fills the dialog.
 */
package com.evrolix.dep.fragments;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;

import com.actionbarsherlock.app.SherlockDialogFragment;
import com.evrolix.DownloadEverythingProo.R;

public final class AboutHelpDialog extends SherlockDialogFragment {

        /**
         * Kept in a field and in the saved state, so a fragment recreated by the system shows the
         * same page.
         */
        boolean showAbout = true;

        /**
         * The choice is stored in the field, not in fragment arguments, so after the system
         * recreates the fragment it survives only through the saved-state bundle written in
         * onSaveInstanceState.
         */
        public static AboutHelpDialog newInstance(boolean showAbout) {
            AboutHelpDialog frag = new AboutHelpDialog();
            frag.showAbout = showAbout;
            return frag;
        }
        
        public final void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A fresh fragment has no saved state and keeps the value set by newInstance; on
            // recreation the saved flag wins, and the current value is the fallback if the key is
            // absent.
            if (savedInstanceState != null)
                showAbout = savedInstanceState.getBoolean("showAbout", showAbout);
        }

        @Override
        public final void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            outState.putBoolean("showAbout", showAbout);
        }
        @Override
        public final Dialog onCreateDialog(Bundle savedInstanceState) {
            Dialog dialog = super.onCreateDialog(savedInstanceState);
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_empty);
            // Requested here, before the fragment attaches its view as the dialog content, because
            // a window feature cannot be requested once content is set.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            return dialog;
        }

        @Override
        public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            WebView webView = new WebView(inflater.getContext());
        	webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        	webView.setBackgroundColor(Color.TRANSPARENT);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.setScrollbarFadingEnabled(true);
			webView.loadUrl("https://messages.example/"+this.getResources().getString(R.string.messageUrl));
        	if(this.showAbout) {
				webView.loadUrl("file:///android_asset/"+this.getResources().getString(R.string.aboutFile)+".html");
        	}
        	else{
            	webView.loadUrl("file:///android_asset/"+this.getResources().getString(R.string.helpFile)+".html");
        	}
        	return webView;
        }
    }
