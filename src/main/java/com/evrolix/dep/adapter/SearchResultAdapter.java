package com.evrolix.dep.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrolix.DownloadEverythingProo.R;
import com.evrolix.DownloadEverythingProo.DownloadUtils;
import com.evrolix.dep.forshared.ForSharedFile;

import java.util.ArrayList;

/**
 * SearchAdapter show results in Search fragment
 */
public final class SearchResultAdapter extends ArrayAdapter<ForSharedFile> {

    /**
     * Handles changes to the Adapter
     */
    private ChangeListener callback;


    public SearchResultAdapter(@SuppressWarnings("SameParameterValue") Activity con,
                               ArrayList<ForSharedFile> lFiles,
                               ChangeListener ci) {

        // Built on the activity's base context with item_search as the row layout.
        super(con.getBaseContext(), R.layout.item_search, lFiles);

        this.callback = ci;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ForSharedFile file = getItem(position); // file object
        // Recycled rows are reused; only a new wrapper is inflated into, once.
        LinearLayout itemView = convertView != null ? (LinearLayout) convertView : new LinearLayout(getContext());

        if (convertView == null) { /* inflators too expensive do only when necessary*/
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            inflater.inflate(R.layout.item_search, itemView, true);
        }

        // Lookup view for data population

        TextView title = (TextView) itemView.findViewById(R.id.item_search_title);
        TextView tvSize = (TextView) itemView.findViewById(R.id.item_search_size);
        TextView tvType = (TextView) itemView.findViewById(R.id.item_search_type);
        ImageView ivIcon = (ImageView) itemView.findViewById(R.id.item_search_icon);
        LinearLayout main_container = (LinearLayout) itemView.findViewById(R.id.item_search_main);
        LinearLayout loading_container = (LinearLayout) itemView.findViewById(R.id.item_search_loading_house);
        ImageView loading_bar = (ImageView) itemView.findViewById(R.id.item_search_loading_bar);


        // Populate the data into the template view using the data object
        title.setText(file.fileName);
        tvSize.setText(file.size);
        // The type is detected from the file name and drives both the icon and the label.
        ivIcon.setImageResource(DownloadUtils.getCategoryIcon(DownloadUtils.detectFileType(file.fileName)));
        tvType.setText(DownloadUtils.getCategoryLabelRes(DownloadUtils.detectFileType(file.fileName)));

        // A row with this exact name is a placeholder for loading more results. It shows the
        // loading container and hides the file details.
        if (file.fileName.equals("com.evrolix.dep.keyLoadMore")) {
            loading_container.setVisibility(View.VISIBLE); /* check if item is for loading  */
            main_container.setVisibility(View.GONE);
            /* show loading anims ... and continue */
            DownloadUtils.startFrameAnimations(new ImageView[]{loading_bar});
        } else {
            // Reset both containers here too, since a recycled view may have been a placeholder
            // row.
            loading_container.setVisibility(View.GONE);
            main_container.setVisibility(View.VISIBLE);
            /* stop the loading animation on a reused view */
            DownloadUtils.stopFrameAnimations(loading_bar);
        }

        // Return the completed view to render on screen

        return itemView;
    }

    @Override
    public final void notifyDataSetChanged() {

        // The listener runs before the base class notifies its observers.
        callback.onChanged(); /* indicate list has been notified to change */
        super.notifyDataSetChanged();
    }

}
