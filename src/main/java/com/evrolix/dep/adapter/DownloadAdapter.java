/*
 * Builds one list row per DownloadRecord, inflating item_download into a new LinearLayout only
 * when no recycled row is given. getView fills in the title and a 0-100 progress bar, then picks
 * progress visibility, status text and background tint from the record's status.
 * notifyDataSetChanged runs the ChangeListener before the base refresh, so the listener hears of
 * every change signalled through the adapter.
 */
package com.evrolix.dep.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evrolix.DownloadEverythingProo.R;
import com.evrolix.DownloadEverythingProo.DownloadUtils;
import com.evrolix.normaldownloader.DownloadRecord;
import com.evrolix.normaldownloader.DownloadStatus;

import java.util.ArrayList;

/**
 * Adapter for showing the downloads and their state
 */
public final class DownloadAdapter extends ArrayAdapter<DownloadRecord> {
    ChangeListener callback;

    public DownloadAdapter(@SuppressWarnings("SameParameterValue") Activity con, ArrayList<DownloadRecord> lFiles,
                           final
                           ChangeListener ci) {

        super(con.getBaseContext(), R.layout.item_download, lFiles);
        this.callback = ci;

    }

    @SuppressWarnings("deprecation")
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        DownloadRecord item = getItem(position);
        // A recycled row is cast to LinearLayout, so convertView must be a row this adapter built.
        LinearLayout itemView = convertView != null ? (LinearLayout) convertView : new LinearLayout(getContext());

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Attaching to itemView adds the layout's children; reused rows already hold them, so
            // the lookups below work either way.
            inflater.inflate(R.layout.item_download, itemView, true);
        }

        TextView title = (TextView) itemView.findViewById(R.id.item_download_title);
        TextView status = (TextView) itemView.findViewById(R.id.item_download_progress_text);
        ProgressBar progress = (ProgressBar) itemView.findViewById(R.id.item_download_progress);
        View bar = itemView.findViewById(R.id.download_status);

        title.setText(item.initialDetail.fileName);
        progress.setMax(100);
        progress.setProgress(DownloadUtils.getDownloadPercent(item));

        // The three checks are independent; a status matching none of them leaves visibility, text
        // and tint as the reused row had them.
        if (item.downloadDetail.status.equals(DownloadStatus.ONGOING)) {
            progress.setVisibility(View.VISIBLE);
            status.setText(DownloadUtils.getDownloadProgressText(item));
            bar.setBackgroundColor(Color.TRANSPARENT);
        }
        if (item.downloadDetail.status.equals(DownloadStatus.COMPLETE)) {
            progress.setVisibility(View.GONE);
            status.setText(R.string.cmp);
            bar.setBackgroundColor(Color.TRANSPARENT);
        }
        if (item.downloadDetail.status.equals(DownloadStatus.INTERRUPTED)) {
            progress.setVisibility(View.GONE);
            status.setText(R.string.intr);
            // Only interrupted rows get a mostly transparent tint; the other branches clear it,
            // because rows are recycled.
            bar.setBackgroundColor(0x22FF4246);
        }

        if (item.downloadDetail.bytesDownloaded < 3L) /* progress stays indeterminate while the size is below 3 */
            progress.setIndeterminate(true);
        else
            progress.setIndeterminate(false);

        return itemView;
    }

    @Override
    public final void notifyDataSetChanged() {

        // The listener runs before the base class refreshes, and a null callback would throw here.
        callback.onChanged(); /* indicate list has been notified to change */
        super.notifyDataSetChanged();
    }

}
