/*
 * Runnable posted through the fragment's Handler that removes the error shown on the search input;
 * any exception it throws is only printed.
 */
package com.evrolix.dep.fragments;

final class ClearErrorTask implements Runnable {
    final SearchGoListener listener;

    ClearErrorTask(SearchGoListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        try {
            this.listener.fragment.searchInput.setError(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
