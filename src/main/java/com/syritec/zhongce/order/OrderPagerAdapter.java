/*
 * Supplies OrderManagerActivity's fragments to a FragmentPagerAdapter, taking the page count and
 * titles from the tabLabels row chosen by the activity's type.
 */
package com.syritec.zhongce.order;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class OrderPagerAdapter extends FragmentPagerAdapter {

	final OrderManagerActivity activity;

	public OrderPagerAdapter(OrderManagerActivity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return OrderManagerActivity.tabLabels[activity.type].length;
	}

	@Override
	public Fragment getItem(int position) {
		return (Fragment) activity.fragments.get(position);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// The modulo keeps the title lookup inside the row; with 4 labels, position 5 maps to
		// label 1.
		return OrderManagerActivity.tabLabels[activity.type][position
				% OrderManagerActivity.tabLabels[activity.type].length];
	}
}
