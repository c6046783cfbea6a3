/*
 * Prepares three popup menus for one file and shows the one that fits its state. The stop menu is
 * used while a download is ongoing, the file menu once the file is downloaded, and the download
 * menu otherwise. Item ids are FileMenuAction ordinals, and onItemSelected maps the chosen id back
 * to a FileActionCallback method. All menus and preference checks are fixed at construction, so a
 * preference change applies only to a new FileActionMenu.
 */
package com.evrolix.dep.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.View;

import com.evrolix.DownloadEverythingProo.DownloadUtils;
import com.evrolix.DownloadEverythingProo.FileCategory;
import com.evrolix.DownloadEverythingProo.R;
import com.evrolix.dep.forshared.ForSharedFile;

public final class FileActionMenu implements PopupMenuListener{
 
    ActionPopupMenu fileMenu;
    ActionPopupMenu downloadMenu;
    ActionPopupMenu stopMenu;
    ForSharedFile file;
    View anchorView;
    FileActionCallback listener;
 
    public FileActionMenu(ForSharedFile file, Context ctxt, FileActionCallback l) {
        this.file = file;
        listener = l;
        fileMenu = new ActionPopupMenu(ctxt);
        fileMenu.addItem(FileMenuAction.open.ordinal(), R.string.op);
        fileMenu.addItem(FileMenuAction.deleteH.ordinal(), R.string.dh);
        fileMenu.addItem(FileMenuAction.deleteS.ordinal(), R.string.dsss); 
        fileMenu.addItem(FileMenuAction.share.ordinal(), R.string.shr);
        fileMenu.setListener(this);
        
        downloadMenu = new ActionPopupMenu(ctxt);
        downloadMenu.addItem(FileMenuAction.download.ordinal(), R.string.dn);
        // Preview is offered only for audio files whose preference is set: below Gingerbread
        // com.example.dep.psp, otherwise com.example.dep.sp, both off by default.
        final FileCategory type = DownloadUtils.detectFileType(this.file.fileName);
        if (type.equals(FileCategory.AUDIO)) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
				final SharedPreferences pref = PreferenceManager
						.getDefaultSharedPreferences(ctxt.getApplicationContext());
				final boolean allowpsp = pref.getBoolean(
						"com.example.dep.psp", false);
				if (allowpsp) {
					downloadMenu.addItem(FileMenuAction.preview.ordinal(), R.string.pr);
				}
			} else {
				final SharedPreferences pref = PreferenceManager
						.getDefaultSharedPreferences(ctxt.getApplicationContext());
				final boolean allowpsp = pref.getBoolean(
						"com.example.dep.sp", false);
				if (allowpsp) {
					downloadMenu.addItem(FileMenuAction.preview.ordinal(), R.string.pr);
				}
			}
		}
        // Added after the optional preview, so the order is download, preview, share.
        downloadMenu.addItem(FileMenuAction.share.ordinal(), R.string.shr);
        downloadMenu.setListener(this);
        
        stopMenu = new ActionPopupMenu(ctxt);
        stopMenu.addItem(FileMenuAction.stop.ordinal(), R.string.stp);
        // Repeats the same preference check, so the stop and download menus agree on offering
        // preview.
        if (type.equals(FileCategory.AUDIO)) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
				final SharedPreferences pref = PreferenceManager
						.getDefaultSharedPreferences(ctxt.getApplicationContext());
				final boolean allowpsp = pref.getBoolean(
						"com.example.dep.psp", false);
				if (allowpsp) {
					stopMenu.addItem(FileMenuAction.preview.ordinal(), R.string.pr);
				}
			} else {
				final SharedPreferences pref = PreferenceManager
						.getDefaultSharedPreferences(ctxt.getApplicationContext());
				final boolean allowpsp = pref.getBoolean(
						"com.example.dep.sp", false);
				if (allowpsp) {
					stopMenu.addItem(FileMenuAction.preview.ordinal(), R.string.pr);
				}
			}
		}
        stopMenu.setListener(this);
    }
 
    /**
     * Shows the menu bound to the specified view.
     * 
     * @param v The anchor view.
     * @param ctxt The context.
     */
    public final void show(View v, Context ctxt) {
        // Kept so onItemSelected can pass it to shareFile; a later show on another view replaces
        // it.
        anchorView = v;
        // Checked first, so a file with an ongoing download gets the stop menu even if it would
        // count as downloaded.
        if(file.ongoing){        	
        	stopMenu.show(v, R.drawable.abs__dialog_full_holo_dark, true);
        } else{
       
        if(file.isDownloaded(ctxt)){
        	 fileMenu.show(v, R.drawable.abs__dialog_full_holo_dark, true);
        }else {
        	downloadMenu.show(v, R.drawable.abs__dialog_full_holo_dark, true);
        }	
        }        	
    }
 
    @Override
    public final void onItemSelected(PopupMenuItem item) {
        // Both sides use ordinal(), so reordering FileMenuAction keeps them in step; an id
        // matching no action is ignored.
        int i = item.getId();
        if (i == FileMenuAction.download.ordinal()) {
            listener.download(file);
        } else if (i == FileMenuAction.open.ordinal()) {
            listener.openFile(file);
        } else if (i == FileMenuAction.deleteH.ordinal()) {
            listener.deleteFromHistory(file);
        } else if (i == FileMenuAction.deleteS.ordinal()) {
            listener.deleteFromStorage(file);
        } else if (i == FileMenuAction.share.ordinal()) {
            listener.shareFile(file, anchorView);
        } else if (i == FileMenuAction.stop.ordinal()) {
            listener.stop(file);
        } else if (i == FileMenuAction.preview.ordinal()) {
            listener.preview(file);
        }
    }
 
}
