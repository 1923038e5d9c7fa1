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
        // Time-based ids change on every call, so the pager does not reuse fragments it cached by
        // id.
        return String.valueOf(System.currentTimeMillis()).hashCode();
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
