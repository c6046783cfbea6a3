/*
 * Handles picks from the two-item menu that FileMenu.show builds: id 0 shares the file itself from
 * the download directory, and id 1 hands off to FileMenu.shareText. It reads file, context, anchor
 * and listener straight from the FileMenu, so show must have stored the file and anchor before any
 * item is picked. To share the file it builds an ACTION_SEND intent typed by the file's extension,
 * lists the matching apps in a second ActionPopupMenu and lets ShareTargetListener launch the one
 * chosen.
 */
package com.evrolix.dep.utils;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.evrolix.DownloadEverythingProo.R;
import com.evrolix.DownloadEverythingProo.DownloadUtils;
import com.evrolix.dep.forshared.ForSharedFile;
import com.evrolix.dep.forshared.ForSharedSearch;
import com.evrolix.dep.ui.ActionPopupMenu;
import com.evrolix.dep.ui.PopupMenuItem;
import com.evrolix.dep.ui.PopupMenuListener;

import java.io.File;
import java.util.List;

/**
 * FileMenuListener listens to ActionPopupMenu events
 * when the menu is attached to a file.
 */
final class FileMenuListener implements PopupMenuListener {
	private final FileMenu menu;

    FileMenuListener(FileMenu menu) {
        this.menu = menu;
    }

    /**
     * Handles both the share file and the share text items.
     */
    @Override
    public final void onItemSelected(PopupMenuItem item) {
        // The ids match the order of the items FileMenu.show adds: 0 for R.string.sf and 1 for
        // R.string.sdl.
        switch (item.getId()) {
            case 0:
                int errorMessageId;
                ForSharedFile file = this.menu.file;

                /** Checks SDCARD */

                errorMessageId = DownloadUtils.getStorageStateMessageId();

                // Sharing goes ahead only when the storage state id is 1 or R.string.mro; any
                // other id is passed to the error listener as the message to show.
                if (errorMessageId == 1 || errorMessageId == R.string.mro) {
                    Intent shareFileIntent = new Intent();
                    shareFileIntent.setAction(Intent.ACTION_SEND);

                    // Get MimeTypeFromExtension
                    File sharedFile = new File(DownloadUtils.downloadDirectory + File.separator + file.fileName);
                    MimeTypeMap mime = MimeTypeMap.getSingleton();

                    // Index 1 of the split result is taken as the extension and is lower-cased
                    // before the MIME lookup.
                    String ext = ForSharedSearch.splitNameAndExtension(file.fileName)[1];

                    if(ext != "")
                        shareFileIntent.setType(mime.getMimeTypeFromExtension(ext.toLowerCase()));

                    // Apps are queried before EXTRA_STREAM is added; if none match, R.string.napo
                    // is shown and no menu appears.
                    List<ResolveInfo> targets = this.menu.context.getPackageManager().queryIntentActivities(shareFileIntent, 0); if(targets.size() != 0) {
                        shareFileIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(sharedFile));
                        ActionPopupMenu appPopupMenu = new ActionPopupMenu(this.menu.context);


                        for (int i = 0; i < targets.size(); i++) {
                            CharSequence app_label = this.menu.context.getPackageManager().getApplicationLabel(targets.get(i).activityInfo.applicationInfo);
                            Drawable icon = this.menu.context.getPackageManager().getApplicationIcon(targets.get(i).activityInfo.applicationInfo);
                            // Each target's list index becomes its item id, which
                            // ShareTargetListener uses to look the target up again.
                            appPopupMenu.addItem(i, app_label.toString()).setIcon(icon);
                            }
                            appPopupMenu.setListener(new ShareTargetListener(menu,  targets, shareFileIntent));
                            appPopupMenu.show(this.menu.anchor, R.drawable.abs__menu_dropdown_panel_holo_dark, true);
                        } else {
                            this.menu.listener.showError(R.string.napo);
                            return;
                        }
                } else {
                    this.menu.listener.showError(errorMessageId);
                    return;
                }

                break;
            case 1:
                // The current file and anchor are passed back so the text menu points at the same
                // view.
                this.menu.shareText(this.menu.file, this.menu.anchor);
                break;
        }
    }
}
