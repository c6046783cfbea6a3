/*
 * WebView client for MessageDialog that reveals the page once it has loaded and sends every link
 * the page opens to another app.
 */
package com.evrolix.dep.fragments;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

final class MessageWebViewClient extends WebViewClient {
		final MessageDialog owner;
        private final TextView loadingView;

        MessageWebViewClient(MessageDialog messageDialog, TextView new_message_loading) {
			owner = messageDialog;
			loadingView = new_message_loading;
		}

		@Override
        public final void onPageFinished(WebView view, String url) {
			// Both fades last 500 ms; the page view is made visible and faded in while the loading
			// text is hidden.
			AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
			AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
			fadeIn.setDuration(500L);
			fadeOut.setDuration(500L);
        	view.setVisibility(View.VISIBLE);
			view.startAnimation(fadeIn);
        	loadingView.setVisibility(View.GONE);
			loadingView.startAnimation(fadeOut);
        	super.onPageFinished(view, url);
        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every navigation the page starts, such as a link tap, becomes an ACTION_VIEW intent
            // for another app, and returning true stops the WebView from loading it itself. If no
            // app can handle the URL, startActivity throws ActivityNotFoundException.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            owner.startActivity(intent);
            return true;
        }
    }
