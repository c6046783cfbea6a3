/*
 * Supplies two pager pages, search at position 0 and downloads at 1, with titles read from the
 * given array by position, so the array needs at least two entries.
 */
package com.evrolix.dep.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.evrolix.dep.fragments.DownloadsFragment;
import com.evrolix.dep.fragments.SearchFragment;

/**
 * Show 2 fragments:
 * - Search
 * - Downloads
 */
public final class TabPagerAdapter extends FragmentPagerAdapter {
    private int pageCount = 2;
    String[] titles;

    public TabPagerAdapter(String[] page_titles, FragmentManager fm) {
        super(fm);
        this.titles = page_titles;
    }

    @Override
    public final int getCount() {
        return pageCount;
    }

    @Override
    public final Fragment getItem(int position) {
        // A fresh fragment is built on each call; positions past 1 yield null, which a getCount of
        // 2 keeps out of reach.
        if (position == 0)
            return new SearchFragment();
        else if (position == 1)
            return new DownloadsFragment();
        else
            return null;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
