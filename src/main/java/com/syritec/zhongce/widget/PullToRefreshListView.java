/*
 * A vertical LinearLayout whose pull_to_refresh header sits above the top edge on a negative top
 * margin. Touch handling moves that margin and steps through the four STATUS values. updateHeader
 * makes the header text follow the state. The time of the last refresh is kept in the default
 * shared preferences, under a key built from the id passed to setOnRefreshListener.
 */
package com.syritec.zhongce.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syritec.zhongce.R;

/**
 * Pull-down refresh container for a ListView (its second child, after the header this view adds
 * itself). Works as PullToRefreshAdHead does: dragging the list down at its top shows the header,
 * releasing past it runs ListResetTask, which calls the ConfirmListener; the owner ends the
 * refresh with onRefreshComplete/finishRefreshing/refresh, which scrolls the header back up.
 */
public class PullToRefreshListView extends LinearLayout {

	static final int STATUS_PULL_TO_REFRESH = 0;
	static final int STATUS_RELEASE_TO_REFRESH = 1;
	static final int STATUS_REFRESHING = 2;
	static final int STATUS_REFRESH_FINISHED = 3;

	View headerView;
	int state = STATUS_REFRESH_FINISHED;
	private int lastState = state;
	private TextView descriptionView;
	private TextView updatedAtView;
	private ProgressBar progressBar;
	private ImageView arrowView;
	private int touchSlop;
	private SharedPreferences prefs;
	private float downY;
	int initialMargin;
	private boolean initialized;
	ViewGroup.MarginLayoutParams headerParams;
	private ListView listView;
	/**
	 * Suffix of the preference key; it stays -1 until setOnRefreshListener supplies an id.
	 */
	private int refreshKey = -1;
	ConfirmListener listener;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		headerView = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh, null, true);
		progressBar = (ProgressBar) headerView.findViewById(R.id.progress_bar);
		arrowView = (ImageView) headerView.findViewById(R.id.arrow);
		descriptionView = (TextView) headerView.findViewById(R.id.description);
		updatedAtView = (TextView) headerView.findViewById(R.id.updated_at);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setOrientation(VERTICAL);
		addView(headerView, 0);
	}

	/**
	 * Blocks the calling thread for time milliseconds; an interrupt ends the wait early and prints
	 * the stack trace.
	 */
	final void pause(int time) {
		try {
			Thread.sleep(time);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Runs once, on the first layout that reports a change, because the header's height is
		// known only after layout; for example, a 120 px header gets topMargin -120 and is hidden.
		if (changed && !initialized) {
			initialMargin = -headerView.getHeight();
			// The cast works because the header was added to this LinearLayout, whose layout
			// params carry margins.
			headerParams = (MarginLayoutParams) headerView.getLayoutParams();
			headerParams.topMargin = initialMargin;
			headerView.setLayoutParams(headerParams);
			listView = (ListView) getChildAt(1);
			initialized = true;
		}
	}

	private boolean isAtTop() {
		if (listView == null) {
			return false;
		}
		View first = listView.getChildAt(0);
		// An empty list counts as being at the top, so the header can still be pulled down.
		return first == null || (listView.getFirstVisiblePosition() == 0 && first.getTop() == 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// The gesture is taken from the list only when the finger moves down more than the
			// touch slop while the list is at its top and no refresh is running.
			if (initialized && state != STATUS_REFRESHING && isAtTop() && ev.getRawY() - downY > touchSlop) {
				return true;
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!initialized) {
			return super.onTouchEvent(event);
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getRawY();
			return true;
		case MotionEvent.ACTION_MOVE:
			int distance = (int) (event.getRawY() - downY);
			// Nothing happens while the finger is at or above its start point and the header is
			// already hidden.
			if (distance <= 0 && headerParams.topMargin <= initialMargin) {
				return false;
			}
			if (state != STATUS_REFRESHING) {
				// The state is set from the margin before this move, and then the header moves
				// half the finger's distance. For example, initialMargin -120 and a 300 px drag
				// give topMargin 30, which switches the state to release on the next move.
				state = headerParams.topMargin > 0 ? STATUS_RELEASE_TO_REFRESH : STATUS_PULL_TO_REFRESH;
				headerParams.topMargin = distance / 2 + initialMargin;
				headerView.setLayoutParams(headerParams);
			}
			break;
		default:
			// Any other action, such as lifting the finger, either starts the refresh or slides
			// the header back up.
			if (state == STATUS_RELEASE_TO_REFRESH) {
				new ListResetTask(this).execute();
			} else if (state == STATUS_PULL_TO_REFRESH) {
				new ListScrollUpTask(this).execute();
			}
			break;
		}
		// While pulling, the event is consumed and the header text is brought up to date;
		// otherwise false is returned.
		if (state == STATUS_PULL_TO_REFRESH || state == STATUS_RELEASE_TO_REFRESH) {
			updateHeader();
			lastState = state;
			return true;
		}
		return false;
	}

	final void updateHeader() {
		if (lastState != state) {
			if (state == STATUS_PULL_TO_REFRESH) {
				descriptionView.setText(getResources().getString(R.string.pull_to_refresh));
				arrowView.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
			} else if (state == STATUS_RELEASE_TO_REFRESH) {
				descriptionView.setText(getResources().getString(R.string.release_to_refresh));
				arrowView.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
			} else if (state == STATUS_REFRESHING) {
				descriptionView.setText(getResources().getString(R.string.refreshing));
				progressBar.setVisibility(View.VISIBLE);
				arrowView.setVisibility(View.GONE);
			}
			// -1 means no time was ever stored for this key, so the not-updated text is shown.
			long updatedAt = prefs.getLong("updated_at" + refreshKey, -1);
			updatedAtView.setText(getResources().getString(
					updatedAt == -1 ? R.string.not_updated_yet : R.string.updated_just_now));
		}
	}

	public void setOnRefreshListener(ConfirmListener listener, int id) {
		this.listener = listener;
		this.refreshKey = id;
	}

	public void setRefreshListener(ConfirmListener listener, int id) {
		setOnRefreshListener(listener, id);
	}

	public void finishRefreshing() {
		state = STATUS_REFRESH_FINISHED;
		// The time is stored before the header scrolls up, so the next pull reports an update.
		prefs.edit().putLong("updated_at" + refreshKey, System.currentTimeMillis()).commit();
		if (initialized) {
			new ListScrollUpTask(this).execute();
		}
	}

	public void onRefreshComplete() {
		finishRefreshing();
	}

	public void refresh() {
		finishRefreshing();
	}
}
