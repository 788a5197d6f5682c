/*
 * Supplies the two pages of a FragmentPagerAdapter: position 0 builds the imported request
 * fragment and position 1 the imported transaction fragment.
 */
package com.sybetro.line.cards.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.sybetro.line.cards.fragments.PaytmRequestFragment;
import com.sybetro.line.cards.fragments.PaytmTransactionFragment;

public class TabPagerAdapter extends FragmentPagerAdapter {

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Fragment getItem(int pos) {
        // Any position other than 0 or 1 returns null, and getCount keeps the pager to those two.
        // FragmentPagerAdapter calls getItem only when a page's fragment is not already in the
        // FragmentManager.
        Fragment fragment = null;
        switch (pos)
        {
            case 0:
                fragment = new PaytmRequestFragment();
                break;
            case 1:
                fragment = new PaytmTransactionFragment();
                break;
        }

        return fragment;
    }
}
