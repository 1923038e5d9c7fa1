/*
 * Feeds a view pager with one "all" tab followed by one tab for each entry in the title list. Each
 * page is a fresh O2OHomeFragment built from its title, or from "" for the first tab.
 * setPrimaryItem records the page currently in front and its index in public fields, so the owner
 * can reach the visible fragment directly.
 */
package com.mf.mfhr.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.mc.mchr.utils.TimeFormatUtils;
import com.mf.mfhr.ui.fragment.O2OHomeFragment;

import java.util.List;

public class O2OHomeTabPagerAdapter extends FragmentPagerAdapter {

    public O2OHomeFragment currentFragment;
    public  int    currentItem    = 0;
    private String cityCode       = "";
    private String keyWord        = "";
    private List<String> tabTitles;

    public O2OHomeTabPagerAdapter(FragmentManager fm, List<String> titles, String cityCode, String keyWord) {
        super(fm);
        this.tabTitles = titles;
        this.cityCode = cityCode;
        this.keyWord = keyWord;
    }

    @Override
    public int getCount() {
        // One extra tab comes before the titles; for example seven titles give eight tabs.
        return tabTitles.size() + 1;
    }

    @Override
    public Fragment getItem(int position) {
        // Position 0 passes an empty string, and position n passes the title at index n - 1.
        return O2OHomeFragment.newInstance(position != 0 ? tabTitles.get(position - 1) : "");
    }

    /**
     * Returns a stable id per position, so the pager reuses the cached fragment for that position.
     */
    @Override public long getItemId(int position) {
        return position;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String date = "";
        if (position > 0) {
            // The first five characters of the title are dropped and the rest is shown under the
            // label, so every title needs at least five characters.
            date = tabTitles.get(position - 1).substring(5, tabTitles.get(position - 1).length());
        }
        String result = "";
        // Tabs 1 to 3 get fixed relative-day labels, tabs 4 to 7 get the weekday name of their
        // title, and any position above 7 gets an empty title.
        switch (position) {
            case 0:
                result = "全部";
                break;
            case 1:
                result = "今天\n" + date;
                break;
            case 2:
                result = "明天\n" + date;
                break;
            case 3:
                result = "后天\n" + date;
                break;
            case 4:
            case 5:
            case 6:
            case 7:
                result = TimeFormatUtils.getWeekdayName(tabTitles.get(position - 1)) + "\n" + date;
                break;
        }
        return result;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The cast holds because getItem only creates O2OHomeFragment pages.
        this.currentFragment = (O2OHomeFragment) object;
        this.currentItem = position;
        super.setPrimaryItem(container, position, object);
    }

}
