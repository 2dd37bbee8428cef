/*
 * Pager adapter backed by a list of fragments supplied by the caller. getItem indexes into that
 * list and getCount returns its size, so the list is held by reference.
 */
package com.qualero.vibes.abtractclass.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

public class FragmentListPagerAdapter extends FragmentPagerAdapter {
    public static final String TAG = FragmentListPagerAdapter.class.getSimpleName();
    private ArrayList<Fragment> fragments;

    public FragmentListPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        // Overrides destroyItem without calling the superclass; any failure of the casts or the
        // removal is printed and swallowed.
        try {
            ((ViewPager) container).removeView((View) object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
