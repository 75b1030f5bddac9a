/*
 * Places a pull-down header above a MyScrollView child and turns a downward drag at the scroll
 * view's top into a refresh gesture. The constructor inserts the header as child 0. On the first
 * layout the header is hidden with a negative top margin equal to its height, and child 1 is taken
 * as the scroll view. onInterceptTouchEvent claims a downward move longer than the touch slop
 * while the scroll view is at its top; onTouchEvent then moves the header, switches between the
 * pull and release states, and starts a reset or scroll-up task when the finger lifts.
 * finishRefreshing stores the time under a key ending in refreshKey, and updateTimeText reads it
 * back for the elapsed-time label.
 */
package com.syritec.zhongce.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syritec.zhongce.R;

public class PullToRefreshAdHead extends LinearLayout {

	/**
	 * The header states are: pulled less than its full height, pulled far enough that release
	 * refreshes, refreshing, and finished, which is also the starting state.
	 */
	private static final int STATUS_PULL_TO_REFRESH = 0;
	private static final int STATUS_RELEASE_TO_REFRESH = 1;
	private static final int STATUS_REFRESHING = 2;
	private static final int STATUS_REFRESH_FINISHED = 3;
	View headerView; 
	int state = STATUS_REFRESH_FINISHED; 
	/**
	 * updateHeader redraws only when state differs from this value, and onTouchEvent records the
	 * state here after each update.
	 */
	private int lastState = state;
	private TextView descriptionView;
	private TextView updatedAtView;
	private ProgressBar progressBar;
	private ImageView arrowView;
	private int touchSlop; 
	 private SharedPreferences prefs;
	private float downY; 
	/**
	 * The negative header height, for example -120 for a 120 px header, which hides the header
	 * above the top edge.
	 */
	int initialMargin; 
	private boolean initialized; 
	private float interceptDownY; 
	private long updatedAt; 
	ViewGroup.MarginLayoutParams headerParams;

	private MyScrollView scrollView; 
	/**
	 * Suffix for the preference key, so headers with different keys keep separate times; with the
	 * default the key is "updated_at-1".
	 */
	private int refreshKey = -1; 
	AdHeadRefreshListener listener;
	
	
	/**
	 * Blocks the calling thread for the given milliseconds; an interruption is printed and ends
	 * the sleep early.
	 */
	final void pause(int time) {
        try {
            Thread.sleep(time);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
	
	private boolean isAtTop() {       

		// Depends on scrollView, which is set only in onLayout; calling this before the first
		// layout throws NullPointerException.
		return  scrollView.getScrollY() <= 0;
	}

	public PullToRefreshAdHead(Context context, AttributeSet attrs) {
		super(context, attrs);
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// With a null root the attach flag is ignored, so the header gets its layout params only
		// when addView below attaches it.
		headerView = LayoutInflater.from(context).inflate(
				R.layout.pull_to_refresh, null, true);
		progressBar = (ProgressBar) headerView
				.findViewById(R.id.progress_bar);
		arrowView = (ImageView) headerView.findViewById(R.id.arrow);
		descriptionView = (TextView) headerView
				.findViewById(R.id.description);
		updatedAtView = (TextView) headerView
				.findViewById(R.id.updated_at);
		// The device's minimum drag distance, used by both touch handlers to tell a pull from a
		// tap.
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// This reads the saved time with the default key, because no key has been set at
		// construction.
		updateTimeText();


		setOrientation(VERTICAL);

		// Index 0 puts the header above the children from XML, so the scroll view becomes child 1
		// for onLayout. addView gives the header LinearLayout params, which are
		// MarginLayoutParams, so the cast in onLayout holds.
		addView(headerView, 0);
	}
	
	
	final void updateHeader() {
		// Checking for a change keeps each move event from restarting the arrow animation.
		if (lastState != state) {
			if (state == STATUS_PULL_TO_REFRESH) {
				descriptionView
						.setText(getResources().getString(R.string.pull_to_refresh));
				arrowView.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				rotateArrow();
			} else if (state == STATUS_RELEASE_TO_REFRESH) {
				descriptionView
						.setText(getResources().getString(R.string.release_to_refresh));
				arrowView.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				rotateArrow();
			} else if (state == STATUS_REFRESHING) {
				descriptionView.setText(getResources().getString(R.string.refreshing));
				progressBar.setVisibility(View.VISIBLE);
				// The rotation uses fillAfter, so clearAnimation is needed to drop the held angle
				// before the arrow is hidden.
				arrowView.clearAnimation();
				arrowView.setVisibility(View.GONE);
			}
			updateTimeText();
		}
	}
	
		
		private void rotateArrow() {
			// Rotates about the arrow's center: pulling goes from 180 to 360 degrees and
			// release-ready goes from 0 to 180. fillAfter holds the final angle after the 100 ms
			// run.
			float pivotX = arrowView.getWidth() / 2f;
			float pivotY = arrowView.getHeight() / 2f;
			float fromDegrees = 0f;
			float toDegrees = 0f;
			if (state == STATUS_PULL_TO_REFRESH) {
				fromDegrees = 180f;
				toDegrees = 360f;
			} else if (state == STATUS_RELEASE_TO_REFRESH) {
				fromDegrees = 0f;
				toDegrees = 180f;
			}
			RotateAnimation animation = new RotateAnimation(fromDegrees, toDegrees,pivotX, pivotY);
			animation.setDuration(100);
			animation.setFillAfter(true);
			arrowView.startAnimation(animation);
		}
		
		private void updateTimeText() {
			
            // -1 means no time was ever saved under this key.
            this.updatedAt	= prefs.getLong("updated_at"+refreshKey, -1);
			long currentTime = System.currentTimeMillis();
			long timePassed = currentTime - updatedAt;
			long anHour = 3600000;
			long aDay   = anHour*24;
			long aMonth = aDay*30;
			// A year is counted as twelve 30-day months, that is 360 days.
			long aYear   = aDay*30*12;

			String timeIntervalString;
			String intervalType;
			if (updatedAt == -1) {
				timeIntervalString = getResources().getString(R.string.not_updated_yet);
			} else if (timePassed < 0) {
				timeIntervalString = getResources().getString(R.string.time_error);
			} else if (timePassed < 60*1000) {
				timeIntervalString = getResources().getString(R.string.updated_just_now);
			} else if (timePassed < anHour) {
				// Example: 150,000 ms is 2 minutes; the count is passed as text into the
				// updated_at format string.
				long minutesPassed = timePassed / 60000;
				intervalType=minutesPassed + "";
				timeIntervalString = String.format(getResources().getString(R.string.updated_at), intervalType);
				
			} else if (timePassed < aDay){
				long hoursPassed = timePassed / anHour;
				intervalType=hoursPassed + "";
				timeIntervalString = String.format(getResources().getString(R.string.updated_at), intervalType);

			} else if (timePassed < aMonth){
				long daysPassed = timePassed / aDay;
				intervalType=daysPassed + "";
				timeIntervalString = String.format(getResources().getString(R.string.updated_at), intervalType);

			} else if (timePassed < aYear){
				// Example: 90 days divided by a 30-day month gives 3.
				long monthsPassed = timePassed / aMonth;
				intervalType=monthsPassed + "";
				timeIntervalString = String.format(getResources().getString(R.string.updated_at), intervalType);

			} else {
				long yearsPassed = timePassed / aYear;
				intervalType=yearsPassed + "";
				timeIntervalString = String.format(getResources().getString(R.string.updated_at), intervalType);
			}
			updatedAtView.setText(timeIntervalString);
		}
		
		public void finishRefreshing() {
				// commit writes the time synchronously before the scroll-up task starts. onLayout
				// also calls this method, so the first layout stamps the current time.
				state = STATUS_REFRESH_FINISHED;
		        prefs.edit().putLong("updated_at"+refreshKey, System.currentTimeMillis()).commit();
		        new AdHeadScrollUpTask(this).execute();
			} 
		
		
		@Override
		public boolean onInterceptTouchEvent(MotionEvent ev) {
			boolean intercepted = false;
			isAtTop();

			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				interceptDownY = ev.getRawY();
				Log.d("Rayleigh","onIntercept_DOWN");
				Log.d("",String.valueOf(interceptDownY));

				break;
			case MotionEvent.ACTION_MOVE:
				// A positive distance means the finger moved down since ACTION_DOWN.
				float distance = ev.getRawY() - interceptDownY;

				if (isAtTop() && distance > touchSlop) {
					intercepted = true;
					ev.setAction(MotionEvent.ACTION_DOWN);

				    Log.d("Rayleigh","onIntercept_MOVE");
				    Log.d("",String.valueOf(distance));
				    break;
				}
				// 未满足拦截条件时交给父类处理
			default:
				// Moves that fail the check, and any other actions, fall back to LinearLayout's
				// default handling.
				intercepted = super.onInterceptTouchEvent(ev);
				break;
			}
			return intercepted;
		}
		
		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			super.onLayout(changed, l, t, r, b);
			// Runs once, on the first layout that reports a change, because the header height is
			// known only after measuring.
			if (changed && !initialized) {
				initialMargin = -headerView.getHeight();

				headerParams = (MarginLayoutParams) headerView.getLayoutParams();

				headerParams.topMargin = initialMargin;
				// Child 1 must be a MyScrollView, or this cast throws ClassCastException.
				scrollView = (MyScrollView) getChildAt(1);
				initialized = true;
				finishRefreshing();


			}
		}
		
	
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			boolean handled = false;
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downY = event.getRawY();
				Log.d("Rayleigh","onTouchEvent_DOWN");
				Log.d("",String.valueOf(downY));

				break;
			case MotionEvent.ACTION_MOVE:
				// The distance is measured from interceptDownY, the point seen while intercepting;
				// downY is not used in this calculation.
				int distance = (int) (event.getRawY() - interceptDownY);
				// Moves shorter than the touch slop are ignored, and so are upward moves while the
				// header is already fully hidden.
				if ((distance <= 0 && headerParams.topMargin <= initialMargin) || (distance < touchSlop))  {
					return handled;
				}
				if (state != STATUS_REFRESHING) {
					// A positive margin means the header is fully visible. The state is chosen
					// from the margin before this move updates it.
					if (headerParams.topMargin > 0) {
						state = STATUS_RELEASE_TO_REFRESH;
					} else {
						state = STATUS_PULL_TO_REFRESH;
					}

					Log.d("Rayleigh","onTouchEvent_MOVE");

					Log.d("Ray_distance",String.valueOf(distance));

					// Dividing by 5 gives resistance: a 700 px drag with a -120 margin gives 140 -
					// 120 = 20, so the next move switches to release-to-refresh.
					headerParams.topMargin= distance/5 + initialMargin;

					headerView.setLayoutParams(headerParams);					
				}

				break;
			default:
				// Covers UP, CANCEL and every other action: a release-ready header starts the
				// reset task, and a partly pulled one starts the scroll-up task.
				if (state == STATUS_RELEASE_TO_REFRESH) {
					new AdHeadResetTask(this).execute();

				} else if (state == STATUS_PULL_TO_REFRESH) {
					new AdHeadScrollUpTask(this).execute();
				}
				break;
			}
			// While pulling, the event is consumed, and the scroll view is kept from showing as
			// pressed or taking focus.
			if (state == STATUS_PULL_TO_REFRESH || state == STATUS_RELEASE_TO_REFRESH) {

				updateHeader();

				scrollView.setPressed(false);
				scrollView.setFocusable(false);
				scrollView.setFocusableInTouchMode(false);
				lastState = state;
				handled = true;
			}
			return handled;
		}
		
		public void setOnRefreshListener(AdHeadRefreshListener listener) {
			this.listener = listener;
		}
}
