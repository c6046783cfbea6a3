/*
 * Title-less dialog that loads a remote message page into a WebView from the message_dialog layout
 * and offers a close button. MessageWebViewClient swaps the loading text for the page once it
 * finishes and opens any link in another app. CloseClickListener removes the fragment when the
 * close button is tapped.
 */
package com.evrolix.dep.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockDialogFragment;
import com.evrolix.DownloadEverythingProo.R;

public final class MessageDialog extends SherlockDialogFragment {
        @Override
        @SuppressLint("SetJavaScriptEnabled")
        public final void onCreate(Bundle savedInstanceState) {
        	super.onCreate(savedInstanceState);
        }

        @Override
        public final Dialog onCreateDialog(Bundle savedInstanceState) {
            Dialog dialog = super.onCreateDialog(savedInstanceState);
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_empty);
            // As in AboutHelpDialog, the title is dropped here, before the fragment's view becomes
            // the dialog content.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            return dialog;
        }

        @Override
        public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.message_dialog, container, false);
            WebView webView = (WebView)v.findViewById(R.id.new_message_text);
            TextView loadingView = (TextView)v.findViewById(R.id.new_message_loading);
            // The client is attached before loadUrl so that the first page's finish event reaches
            // it and the loading text is replaced.
            webView.setWebViewClient(new MessageWebViewClient(this, loadingView));
            WebSettings set = webView.getSettings();
            // Enabled before loadUrl below, so scripts on the first page run.
            set.setJavaScriptEnabled(true);
            webView.loadUrl("https://messages.example/"+this.getResources().getString(R.string.messageUrl));
            webView.setBackgroundColor(Color.TRANSPARENT);
            // The listener holds this fragment and removes it through the activity's support
            // fragment manager.
            v.findViewById(R.id.new_message_close).setOnClickListener(new CloseClickListener(this));
            return v;
        }
    }
