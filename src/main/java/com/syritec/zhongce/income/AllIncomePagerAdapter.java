/*
 * Supplies the pages of a tabbed pager from state held by AllIncomeActivity. The page count and
 * titles come from the titles row chosen by activity.tabType, and each page is the fragment at the
 * same index in activity.fragments, so that list must hold at least as many entries as the row.
 */
package com.syritec.zhongce.income;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class AllIncomePagerAdapter extends FragmentPagerAdapter {
    final AllIncomeActivity activity;
    public AllIncomePagerAdapter(AllIncomeActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return AllIncomeActivity.titles[activity.tabType].length;
    }

    @Override
    public Fragment getItem(int position) {
        return (Fragment) activity.fragments.get(position);
    }


    @Override
    public CharSequence getPageTitle(int position) {
        // The modulo keeps the index inside the row; with 3 titles, position 4 gives title 1.
        return AllIncomeActivity.titles[activity.tabType][position % AllIncomeActivity.titles[activity.tabType].length];
    }
}
