package com.evrolix.dep.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.evrolix.DownloadEverythingProo.R;
import com.evrolix.dep.forshared.ForSharedFile;
import com.evrolix.dep.ui.ActionPopupMenu;

import java.util.List;

/**
 * Handles the share pop-up menus for a {@link ForSharedFile}.
 */
public final class FileMenu {
	/** Current Context */
	Context context;
	/** Error listener, used to show error feedback */
	ErrorListener listener;
	/** A reference to the currently selected file */
	ForSharedFile file = null;
	/** The anchor which menu will point to */
	View anchor;

	public FileMenu(Context context, ErrorListener listener) {
		this.listener = listener;
		this.context = context;
	}

	/**
	 * Clears every reference, including the context. After this, show() does nothing and
	 * shareText() must not be called.
	 */
	public final void reset() {
		this.anchor = null;
		this.context = null;
		this.file = null;
		this.listener = null;
	}

	/**
	 * Updates the provided {@link ForSharedFile} associated with this menu.
	 * @param file Reference to newly selected {@link ForSharedFile}
	 */
	public final void setFile(ForSharedFile file) {
		this.file = file;
	}

	/**
	 * Builds a new {@link com.evrolix.dep.ui.ActionPopupMenu} for the selected {@link ForSharedFile}
	 * then shows it.
	 * @param file Selected {@link ForSharedFile}; nothing is shown for <code>null</code>
	 * @param anchor The anchor which the menu will point to
	 */
	public final void show(ForSharedFile file, View anchor) {
		// A null file or a reset menu shows nothing. File and anchor are stored so
		// FileMenuListener can read them when an item is picked.
		if(file != null && context != null) {
			this.anchor = anchor;
			this.file = file;

			ActionPopupMenu menu = new ActionPopupMenu(this.context);
			// Item ids are fixed: FileMenuListener treats 0 as sharing the file and 1 as sharing
			// its name and URL as text.
			menu.addItem(0, R.string.sf);
			menu.addItem(1, R.string.sdl);

			menu.setListener(new FileMenuListener(this));
			
			menu.show(anchor, R.drawable.abs__menu_dropdown_panel_holo_dark, true);
		}
	}

	/**
	 * Shows a list of application which support {@link Intent#ACTION_SEND}
	 * intent with "text/plain" MIME type with the application name as a menu
	 * item label and icon from the {@link PackageManager}
	 * 
	 * @param file
	 *            The {@link ForSharedFile} which the user is interested on
	 *            sharing
	 * @param anchor
	 *            The {@link View} which menu will point to
	 */
	public final void shareText(ForSharedFile file, View anchor) {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		List<ResolveInfo> targets;

		shareIntent.setType("text/plain");

		/** Query the PackageManager for applications that supports ACTION_SEND */
		targets = context.getPackageManager().queryIntentActivities(shareIntent, 0);

		if (!targets.isEmpty()) {
			/** Set the subject to the application name and the text to the file name and URL */
			shareIntent.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.app_name));
			// For example, with fileName a.mp3 and url u, the text is the slt string followed by "
			// : a.mp3 -> u".
			shareIntent.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.slt) + " : " + file.fileName + " -> " + file.url);

			/** Build the ActionPopupMenu with one item per application */
			ActionPopupMenu menu = new ActionPopupMenu(this.context);
			for(int i = 0; i < targets.size(); i++) {
				CharSequence app_label = context
						.getPackageManager()
						.getApplicationLabel(
								targets.get(i).activityInfo.applicationInfo);
				Drawable icon = context.getPackageManager().getApplicationIcon(
						targets.get(i).activityInfo.applicationInfo);

				// Each item id is the target's index in targets, which ShareTargetListener uses to
				// pick the activity.
				menu.addItem(i, app_label.toString()).setIcon(icon);
			}

			menu.setListener(new ShareTargetListener(this, targets, shareIntent));
			menu.show(anchor, R.drawable.abs__menu_dropdown_panel_holo_dark, true);
		} else {
			// With no matching app, the error listener is told instead of showing an empty menu.
			this.listener.showError(R.string.napo);
		}
	}
}
