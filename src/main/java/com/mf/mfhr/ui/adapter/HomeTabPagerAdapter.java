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

    //页面ID起点，每个适配器一段
    private static long adapterCount = 0;
    private final long firstPageId = ++adapterCount << 32;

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

    //以页面位置生成页面ID
    @Override
    public long getItemId(int position) {
        // Stable per position within this adapter, so the FragmentManager finds a page's
        // fragment by tag and reuses it. HomeFragment builds a new pager and adapter when the
        // tabs are rebuilt; the new adapter's own range keeps it off the old pager's fragments.
        return firstPageId + position;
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
