/*
 * Supplies fragments to a ViewPager by position and the matching titles for its tabs, so the two
 * lists must line up index by index.
 */
package www.lvluohudong.com.demo.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 首页 ViewPager 的页面适配器，标题供 TabLayout 使用
 */
public class PageAdapter extends FragmentPagerAdapter {

    private List<? extends Fragment> mFragmentList;
    private List<String> mTitleList;

    public PageAdapter(FragmentManager fm, List<? extends Fragment> fragmentList, List<String> titleList) {
        super(fm);
        mFragmentList = fragmentList;
        mTitleList = titleList;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList != null ? mFragmentList.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title list must be at least as long as the fragment list, since getCount follows the
        // fragments only.
        return mTitleList.get(position);
    }
}
