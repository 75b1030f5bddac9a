/*
 * Lays a header above and a footer below an inflated AdapterView, and slides both by changing only
 * the header's top margin. Interception claims a vertical drag when the list sits at its top or
 * shows its last item. onTouchEvent then moves the margin and relabels the header or footer. On
 * release it either snaps back, or enters REFRESHING and calls the listener. While either side is
 * REFRESHING no new pull is taken, so the owner must call the matching complete method.
 */
package com.syritec.zhongce.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syritec.zhongce.R;

/**
 * Pull-to-refresh container around an AdapterView (a grid or list): pulling down at its top and
 * releasing past the header refreshes, pulling up at its end and releasing past the footer loads
 * more, calling the HeaderRefreshListener and the FooterRefreshListener. onHeaderRefreshComplete/
 * onFooterRefreshComplete/finishRefresh hide the header and footer again.
 */
public class PullToRefreshView extends LinearLayout {

	private static final int PULL_UP_STATE = 0;
	private static final int PULL_DOWN_STATE = 1;
	private static final int PULL_TO_REFRESH = 2;
	private static final int RELEASE_TO_REFRESH = 3;
	private static final int REFRESHING = 4;

	TextView headerView;
	TextView footerView;
	int headerHeight;
	int footerHeight;
	AdapterView<?> adapterView;
	private int lastY;
	private int pullState;
	int headerState = PULL_TO_REFRESH;
	int footerState = PULL_TO_REFRESH;
	HeaderRefreshListener headerRefreshListener;
	FooterRefreshListener footerRefreshListener;

	public PullToRefreshView(Context context) {
		super(context);
		init();
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(VERTICAL);
		// 60 dp in pixels, which is 120 px at density 2.0; the footer uses the same height.
		headerHeight = (int) (60 * getResources().getDisplayMetrics().density);
		footerHeight = headerHeight;
		headerView = newStateView(R.string.pull_to_refresh);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
		// A margin of minus its height hides the header just above the top edge; a margin of 0
		// shows it fully.
		params.topMargin = -headerHeight;
		addView(headerView, params);
	}

	private TextView newStateView(int text) {
		TextView view = new TextView(getContext());
		view.setGravity(Gravity.CENTER);
		view.setTextSize(14);
		view.setTextColor(0xff666666);
		view.setText(text);
		return view;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Only the last AdapterView child is kept; with none, adapterView stays null and no pull
		// is intercepted.
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof AdapterView) {
				adapterView = (AdapterView<?>) getChildAt(i);
			}
		}
		footerView = newStateView(R.string.pull_to_refresh);
		// Added after the inflated children, so it comes below the list, while the header added in
		// init stays first.
		addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, footerHeight));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		int y = (int) e.getRawY();
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			if (isRefreshViewScroll(y - lastY)) {
				return true;
			}
			break;
		}
		return false;
	}

	private boolean isRefreshViewScroll(int deltaY) {
		if (headerState == REFRESHING || footerState == REFRESHING || adapterView == null) {
			return false;
		}
		// Moves under 8 px stay with the list, so taps and small jitters still reach its items.
		if (Math.abs(deltaY) < 8) {
			return false;
		}
		View first = adapterView.getChildAt(0);
		if (deltaY > 0) {
			// An empty list has no first child and counts as being at the top.
			if (first == null || (adapterView.getFirstVisiblePosition() == 0
					&& first.getTop() >= adapterView.getPaddingTop())) {
				pullState = PULL_DOWN_STATE;
				return true;
			}
		} else {
			// Pulling up needs at least one item, and the last one must be both the final adapter
			// position and fully on screen.
			View last = adapterView.getChildAt(adapterView.getChildCount() - 1);
			if (last != null && last.getBottom() <= adapterView.getHeight()
					&& adapterView.getLastVisiblePosition() == adapterView.getCount() - 1) {
				pullState = PULL_UP_STATE;
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int y = (int) event.getRawY();
		LayoutParams params = (LayoutParams) headerView.getLayoutParams();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			int deltaY = y - lastY;
			if (pullState == PULL_DOWN_STATE) {
				// The header moves by half the finger's travel: a 240 px drag moves it from -120
				// to 0 at density 2.0, which reaches the release state.
				int margin = setHeaderTopMargin(params.topMargin + deltaY / 2);
				headerState = margin >= 0 ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
				headerView.setText(margin >= 0 ? R.string.release_to_refresh : R.string.pull_to_refresh);
			} else if (pullState == PULL_UP_STATE) {
				// The footer has no margin of its own. Pushing the header's margin below its
				// hidden value shifts the whole column up. Release needs -(header + footer), which
				// is -240 px at density 2.0, the point where the footer is fully in view.
				int margin = setHeaderTopMargin(params.topMargin + deltaY / 2);
				footerState = Math.abs(margin) >= headerHeight + footerHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
				footerView.setText(footerState == RELEASE_TO_REFRESH ? R.string.release_to_refresh : R.string.pull_to_refresh);
			}
			lastY = y;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (pullState == PULL_DOWN_STATE) {
				if (headerState == RELEASE_TO_REFRESH) {
					headerRefreshing();
				} else {
					// Short of the threshold: the header goes back to hidden and no listener is
					// called.
					setHeaderTopMargin(-headerHeight);
				}
			} else if (pullState == PULL_UP_STATE) {
				if (footerState == RELEASE_TO_REFRESH) {
					footerRefreshing();
				} else {
					setHeaderTopMargin(-headerHeight);
				}
			}
			break;
		}
		// Always consuming keeps the rest of an intercepted gesture here.
		return true;
	}

	private int setHeaderTopMargin(int topMargin) {
		LayoutParams params = (LayoutParams) headerView.getLayoutParams();
		params.topMargin = topMargin;
		headerView.setLayoutParams(params);
		return topMargin;
	}

	private void headerRefreshing() {
		headerState = REFRESHING;
		setHeaderTopMargin(0);
		headerView.setText(R.string.refreshing);
		if (headerRefreshListener != null) {
			headerRefreshListener.onHeaderRefresh(this);
		}
	}

	private void footerRefreshing() {
		footerState = REFRESHING;
		// Keeps the column raised by the footer's height so the footer stays in view while
		// loading.
		setHeaderTopMargin(-headerHeight - footerHeight);
		footerView.setText(R.string.refreshing);
		if (footerRefreshListener != null) {
			footerRefreshListener.onFooterRefresh(this);
		}
	}

	public void onHeaderRefreshComplete() {
		setHeaderTopMargin(-headerHeight);
		headerView.setText(R.string.pull_to_refresh);
		headerState = PULL_TO_REFRESH;
	}

	public void onFooterRefreshComplete() {
		// Uses the same margin as the header reset, because the footer is shown only through the
		// header's margin.
		setHeaderTopMargin(-headerHeight);
		footerView.setText(R.string.pull_to_refresh);
		footerState = PULL_TO_REFRESH;
	}

	public void finishRefresh() {
		onHeaderRefreshComplete();
		onFooterRefreshComplete();
	}

	public void setOnHeaderRefreshListener(HeaderRefreshListener listener) {
		headerRefreshListener = listener;
	}

	public void setOnFooterRefreshListener(FooterRefreshListener listener) {
		footerRefreshListener = listener;
	}
}
