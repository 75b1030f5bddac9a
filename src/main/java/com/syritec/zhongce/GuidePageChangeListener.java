/*
 * Keeps the shown page in the activity's selectedIndex, so the previous dot can be switched off.
 * The dots are pointsLayout's children, one per page, in page order.
 */
package com.syritec.zhongce;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Moves the guide's page dot to the page shown; on the last page the hidden points group (the way
 * on) appears.
 */
class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
	final SecondActivity activity;

	GuidePageChangeListener(SecondActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.pointsLayout.getChildAt(activity.selectedIndex).setEnabled(false);
		activity.pointsLayout.getChildAt(position).setEnabled(true);
		activity.selectedIndex = position;
		// With 4 pages only position 3 shows the group. Swiping back to any earlier page hides it
		// again.
		activity.hiddenPointsLayout.setVisibility(position == activity.pageViews.size() - 1 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
