/*
 * Pager adapter that reports no pages and returns null for every position, so a ViewPager using it
 * shows nothing.
 */
package com.paypal.android.carica.activityitems.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;

public class SectionsPagerAdapter extends FragmentPagerAdapter {

    public SectionsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return  null;
    }

    @Override
    public int getCount() {
        return 0;
    }
}
