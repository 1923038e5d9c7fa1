package com.mf.mfhr.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.mf.mfhr.ui.fragment.hr.HRReviewUserHomeFragment;

import java.util.List;

/**
 * Pager with one review page per job; tabTitles and jobIDS must be the same length and in the same
 * order, since titles set the count and ids are read by position.
 */
public class HRHomeTabPagerAdapter extends FragmentPagerAdapter {
    private List<String> tabTitles;
    private List<String> jobIDS;
    // Each adapter's page ids start a range of their own.
    private static long adapterCount = 0;
    private final long firstPageId = ++adapterCount << 32;

    public HRHomeTabPagerAdapter(FragmentManager fm, List<String> tabTitles, List<String> jobIDS) {
        super(fm);
        this.tabTitles = tabTitles;
        this.jobIDS = jobIDS;
    }

    @Override
    public int getCount() {
        return tabTitles.size();
    }

    @Override
    public Fragment getItem(int position) {
        return HRReviewUserHomeFragment.newInstance(jobIDS.get(position));
    }

    @Override
    public long getItemId(int position) {
        // Stable per position within this adapter, so the pager finds a page's fragment by tag;
        // HRHomeFragment puts a new adapter on the same pager, and its own range keeps it off the
        // old adapter's fragments.
        return firstPageId + position;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String jobName = tabTitles.get(position);
        String realJobName = jobName;
        // Titles over 10 characters are cut, e.g. a 14-character name becomes its first 10 plus
        // "...".
        if (jobName.length() > 10) {
            realJobName = jobName.substring(0, 10) + "...";
        }
        return realJobName;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }
}
