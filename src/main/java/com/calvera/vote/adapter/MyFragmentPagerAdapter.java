/*
 * Supplies the candidate tab pages of one vote activity to a ViewPager. The number of tabs and
 * their titles come from the titles list. Each page is a VoteCandidateFragment for the same
 * activity, differing only in its sort key.
 */
package com.calvera.vote.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.calvera.vote.fragment.VoteCandidateFragment;

import java.util.List;

/**
 * 一个投票活动的候选人分页：第0页默认顺序，第1页按编号，第2页按排名，标题取自 titles
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

    private final String activityId;
    private final List<String> titles;

    public MyFragmentPagerAdapter(String activityId, FragmentManager fm, List<String> titles) {
        super(fm);
        this.activityId = activityId;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 1:
                return VoteCandidateFragment.newInstance(activityId, "code", 1);
            case 2:
                return VoteCandidateFragment.newInstance(activityId, "ranking", 1);
            // Every position other than 1 and 2, including 0 and any above 2, gets the unsorted
            // page with a third argument of 0.
            default:
                return VoteCandidateFragment.newInstance(activityId, null, 0);
        }
    }

    @Override
    public int getCount() {
        // The count follows titles, so a null list gives no pages and a list of four gives a
        // fourth page that falls to the default case.
        return titles == null ? 0 : titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Returns null when titles is null or the position is past its end.
        return titles != null && position < titles.size() ? titles.get(position) : null;
    }
}
