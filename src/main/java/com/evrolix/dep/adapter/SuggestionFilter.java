package com.evrolix.dep.adapter;

import android.widget.Filter;

import com.evrolix.dep.forshared.ForSharedSearch;

import java.util.ArrayList;

final class SuggestionFilter extends Filter {

    final SuggestionAdapter adapter;

    SuggestionFilter(SuggestionAdapter sa) {
        adapter = sa;
    }

    /**
     * Computes the suggestions for the given text
     *
     * @param s constraint .. the text to use for filter
     * @return suggestions are computed based on filter text
     */
    @Override
    protected final FilterResults performFiltering(CharSequence s) {
        // A null constraint returns empty results with count 0, so publishing invalidates the
        // list.
        FilterResults filterResults = new FilterResults();
        if (s != null) {
            // fill the list with auto suggestions ..
            ArrayList<String> suggestions = ForSharedSearch.getSuggestions(s.toString(), adapter.context);
            // Now assign the values and count to the FilterResults object
            filterResults.values = suggestions;
            filterResults.count = suggestions.size();
        }
        return filterResults;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected final void publishResults(CharSequence s, FilterResults results) {
        // The adapter's list is swapped here, on the UI thread that reads it.
        if (results != null && results.values != null)
            adapter.suggestions = (ArrayList<String>) results.values;
        // No matches invalidates the data instead of just refreshing it.
        if (results != null && results.count > 0) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyDataSetInvalidated();
        }
    }

}
