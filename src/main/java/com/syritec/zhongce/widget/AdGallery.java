/*
 * Image gallery that advances on its own and turns each fling into a one-item step. Every
 * constructor schedules the slide task on the Timer, first after 3 seconds and then every 15
 * seconds, until stopAutoScroll cancels it.
 */
package com.syritec.zhongce.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

import java.util.Timer;
import java.util.TimerTask;

public class AdGallery extends Gallery {
	
	private boolean paused = false;
	final Handler handler = new GalleryHandler(this);
	private final Timer timer = new Timer();
	private final TimerTask slideTask = new AdGalleryTimerTask(this);

	public AdGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		timer.schedule(slideTask, 3000, 15000);
	}

	public AdGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		timer.schedule(slideTask, 3000, 15000);
	}

	public AdGallery(Context context) {
		super(context);
		timer.schedule(slideTask, 3000, 15000);
	}

	private boolean isRightward(MotionEvent e1, MotionEvent e2) {
		return e2.getX() > e1.getX();
	}

	public void stopAutoScroll() {
		// A cancelled Timer accepts no new tasks, so auto-advance cannot restart on this instance.
		timer.cancel();
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// A rightward swipe sends the left key and steps back one item; a leftward swipe steps
		// forward.
		onKeyDown(isRightward(e1, e2) ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, null);
		return false;
	}

	@Override
	public void setUnselectedAlpha(float unselectedAlpha) {
		// Always passes 1, whatever value is asked for, so unselected items stay fully opaque.
		super.setUnselectedAlpha(1);
	}

}
