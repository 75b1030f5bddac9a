/*
 * Pages a fixed list of prebuilt views for OrderMgrActivity's ViewPager. It adds a view to the
 * container when its page is created and removes it when the page is destroyed.
 */
package com.syritec.zhongce.order;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

class OrderViewPagerAdapter extends PagerAdapter {

	final OrderMgrActivity activity;

	private List views;

	public OrderViewPagerAdapter(OrderMgrActivity activity, List views) {
		this.activity = activity;
		this.views = views;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {

		container.removeView((View) views.get(position));
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		container.addView((View) views.get(position), 0);

		return views.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {

		// Pages are keyed by the view itself, so the object returned from instantiateItem is the
		// view being compared.
		return view == object;
	}
}
