package com.mf.mfhr.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.mf.mfhr.ui.fragment.JobHomeFragment;

import java.util.List;

/**
 * TabLayout+ViewPager逻辑适配
 */
public class HomeTabPagerAdapter extends FragmentPagerAdapter {

    //tab页面标题List集合
    private List<String> tabTitles;

    //tab页面JobIDList集合
    private List<String> jobIDS;

    //构造函数
    public HomeTabPagerAdapter(FragmentManager fm, List<String> tabTitles,List<String> jobIDS) {
        super(fm);
        this.tabTitles = tabTitles;
        this.jobIDS = jobIDS;
    }

    //获取页面数量
    @Override
    public int getCount() {
        return tabTitles.size();
    }

    //获取页面中标题为position的fragment对象
    @Override
    public Fragment getItem(int position) {
        // A new fragment is built each time the pager asks for one. jobIDS must be at least as
        // long as tabTitles.
        return JobHomeFragment.newInstance(jobIDS.get(position));
    }

    //以当前时间生成页面ID
    @Override
    public long getItemId(int position) {
        // Returns a new ID on almost every call, so the FragmentManager rarely finds an existing
        // fragment by tag and creates fresh pages.
        return String.valueOf(System.currentTimeMillis()).hashCode();
    }

    //获取页面标题
    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles.get(position);
    }

    //初始化第position页面的fragment对象
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

}
