/*
 * Supplies the account pager with one fragment per title. The count and titles come from
 * AccountManagerActivity.titles, and the fragments come from the activity's fragments list, filled
 * by initFragments before this adapter is used.
 */
package com.syritec.zhongce.account;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class AccountPagerAdapter extends FragmentPagerAdapter {
	final AccountManagerActivity activity;
	
	public AccountPagerAdapter(AccountManagerActivity activity,
			FragmentManager fm) {
		super(fm);
		this.activity=activity;
	}

	@Override
	public int getCount() {
		return AccountManagerActivity.titles.length;
	}

	@Override
	public Fragment getItem(int position) {
		return (Fragment) activity.fragments.get(position);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// The modulo keeps the index inside the titles array for any non-negative position.
		return AccountManagerActivity.titles[position % AccountManagerActivity.titles.length];
	}

}
