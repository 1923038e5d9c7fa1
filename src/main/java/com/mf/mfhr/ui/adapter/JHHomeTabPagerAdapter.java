/*
 * Supplies a view pager with one job fragment per tab, pairing each tab title with the job ID at
 * the same index of two parallel lists.
 */
package com.mf.mfhr.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.mf.mfhr.ui.fragment.JobHomeFragment;

import java.util.List;

public class JHHomeTabPagerAdapter extends FragmentPagerAdapter {
	
	private List<String> tabTitles;
	private List<String> jobIDS;
	
	public JHHomeTabPagerAdapter(FragmentManager fm, List<String> tabTitles, List<String> jobIDS) {
		super(fm);
		this.tabTitles = tabTitles;
		this.jobIDS = jobIDS;
	}
	
	@Override
	public int getCount() {
		// The page count comes only from the titles, so jobIDS must hold at least as many entries.
		return tabTitles.size();
	}
	
	@Override
	public Fragment getItem(int position) {
		return JobHomeFragment.newInstance(jobIDS.get(position));
	}
	
	@Override
	public long getItemId(int position) {
		// FragmentPagerAdapter tags fragments with this id to reuse them, so IDs with equal hashes
		// map to the same page.
		return jobIDS.get(position).hashCode();
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		return tabTitles.get(position);
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return super.instantiateItem(container, position);
		
	}
	
}
