/*
 * Supplies the company screen's tab pages: the page count and titles come from tabTitles, page 0
 * is the company base-info fragment and every later page is the jobs fragment. The pager caches
 * fragments, and getItemId keys them by position.
 */
package com.mf.mfhr.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.mf.mfhr.ui.fragment.CompanyBaseInfoFragment;
import com.mf.mfhr.ui.fragment.CompanyJobsFragment;

import java.util.List;

public class CompanyTabPagerAdapter extends FragmentPagerAdapter {
    private List<String> tabTitles;

    public CompanyTabPagerAdapter(FragmentManager fm, List<String> tabTitles,
                                  List<String> individualIDS ) {
        super(fm);
        this.tabTitles = tabTitles;
    }

    @Override
    public int getCount() {
        return tabTitles.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Only position 0 is special, so a third title would get a second jobs fragment.
        if(position==0){
            return CompanyBaseInfoFragment.newInstance();
        }else{
            return CompanyJobsFragment.newInstance();
        }
    }

    @Override
    public long getItemId(int position) {
        // Returns the position, so ids stay stable and the pager finds cached fragments by id.
        return position;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles.get(position);
    }

    /**
     * Only delegates to FragmentPagerAdapter, which reuses the fragment tagged with getItemId
     * before calling getItem.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }
}
