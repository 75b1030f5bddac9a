/*
 * The pages are ready-made views from the activity's list, added to the pager when needed and
 * removed when paged away. Each view is its own key, so isViewFromObject is a plain identity test.
 */
package com.syritec.zhongce;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shows the guide pages of ShowActivity.views, one per page.
 */
class ShowPagerAdapter extends PagerAdapter {
	final ShowActivity activity;

	ShowPagerAdapter(ShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = activity.views.get(position);
		// A view can have only one parent, so destroyItem has to remove it before the same page is
		// added again.
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
