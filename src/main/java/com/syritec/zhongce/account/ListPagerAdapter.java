/*
 * Pages a fixed list of pre-built views. Each page's key object is the view itself, which lets
 * isViewFromObject use a plain identity test.
 */
package com.syritec.zhongce.account;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

class ListPagerAdapter extends PagerAdapter {
	final AccountActivity activity;
	
	private List views;

	public ListPagerAdapter(AccountActivity activity,List views) {
		this.activity=activity;
		this.views = views;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the view by position, so the list must not change while the pager is using it.
		container.removeView((View) this.views.get(position));
	}

	@Override
	public int getCount() {
		return this.views.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Inserts the view at child index 0 and returns it as the page key.
		container.addView((View) this.views.get(position), 0);
		return this.views.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
