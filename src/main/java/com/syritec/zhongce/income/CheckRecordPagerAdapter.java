/*
 * Backs the check-record pager with CheckRecordActivity's static titles for count and labels and
 * its fragments list for the pages, matched by index.
 */
package com.syritec.zhongce.income;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class CheckRecordPagerAdapter extends FragmentPagerAdapter {
	final CheckRecordActivity activity;

	public CheckRecordPagerAdapter(CheckRecordActivity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return CheckRecordActivity.titles.length;
	}

	@Override
	public Fragment getItem(int position) {

		return (Fragment) activity.fragments.get(position);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// The modulo wraps the position into the array; with 2 titles, position 3 gives title 1.
		return CheckRecordActivity.titles[position % CheckRecordActivity.titles.length];
	}
}
