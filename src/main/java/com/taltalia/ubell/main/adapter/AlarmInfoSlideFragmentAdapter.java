/*
 * Feeds the message tab's pager from a fixed list of fragments, so page count and order are
 * exactly those of the list passed in.
 */
package com.taltalia.ubell.main.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.taltalia.ubell.main.view.MainMessageTypeFragment;

import java.util.List;

/**
 * The message-type pages of the message tab, one per fragment, in list order.
 */
public class AlarmInfoSlideFragmentAdapter extends FragmentPagerAdapter {
    private final List<MainMessageTypeFragment> fragments;

    public AlarmInfoSlideFragmentAdapter(FragmentManager fm, List<MainMessageTypeFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the list's own instances, so each page is always the same fragment object; the
        // adapter creates none.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
