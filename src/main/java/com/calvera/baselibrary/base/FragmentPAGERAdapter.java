/*
 * Base for fragment pagers in which getItem delegates to getFragment, so a subclass overrides
 * either one.
 */
package com.calvera.baselibrary.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * ViewPager的Fragment适配器：子类重写getItem或getFragment之一提供各页的Fragment
 */
public abstract class FragmentPAGERAdapter extends FragmentPagerAdapter {

    public FragmentPAGERAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

    /**
     * 第position页的Fragment
     */
    public Fragment getFragment(int position) {
        // Throws when neither method was overridden, so a pager without a page source fails on
        // first use.
        throw new IllegalStateException("getItem or getFragment must be overridden");
    }
}
