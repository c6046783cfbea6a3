/*
 * Serves dropdown suggestions from its own list, which getCount and getItem read instead of the
 * base adapter's. getFilter hands out a SuggestionFilter that replaces that list with fresh
 * results.
 */
package com.evrolix.dep.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.evrolix.DownloadEverythingProo.R;

import java.util.ArrayList;

public final class SuggestionAdapter extends ArrayAdapter implements Filterable {
    /**
     * Starts as a copy of the constructor list; the filter later swaps in a new one.
     */
    ArrayList<String> suggestions = new ArrayList<>();
    Context context;

    public SuggestionAdapter(Context context, ArrayList<String> resource) {
        super(context, R.layout.suggestion_item, R.id.textSuggestion, resource);
        this.suggestions.addAll(resource);
        this.context = context;

    }

    @Override
    public final int getCount() {
        return suggestions.size();
    }

    @Override
    public final Object getItem(int position) {
        return suggestions.get(position);
    }

    @Override
    public final Filter getFilter() {
        return new SuggestionFilter(this);
    }

}
