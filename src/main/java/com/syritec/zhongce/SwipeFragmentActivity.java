/*
 * FragmentActivity counterpart of the swipe base: it creates a FragmentSwipeBackLayout in onCreate
 * and attaches it in onPostCreate, after subclass content is in place. On API 19 and above the
 * status bar is made translucent, while the tint with top_bg is applied whatever the API level.
 * finish chooses between an instant close and a slide-out-right transition.
 */
package com.syritec.zhongce;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import com.readystatesoftware.systembartint.SystemBarTintManager;

public class SwipeFragmentActivity extends FragmentActivity {
	protected boolean swipeEnabled = true;
	protected boolean swipeOnlyFromEdge = false;
	private FragmentSwipeBackLayout swipeHelper;
	
	boolean skipExitAnimation = false;

	/**
	 * Returns the default display's width in pixels, read through the window service.
	 */
	public static int getScreenWidth(Context context) {
		WindowManager wm = (WindowManager) context
		        .getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	/**
	 * 设置透明状态栏
	 */
	@TargetApi(19)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		// Only the translucent-status bit changes; other flags keep their values, and
		// setAttributes applies the result.
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	/**
	 * 设置是否启用滑动
	 */
	public void setSwipeEnabled(boolean enabled) {
		this.swipeEnabled = enabled;
	}

	@Override
	public void finish() {
		// An instant close skips the animation; otherwise the swipe animation is cancelled before
		// finishing, and the exit transition is set right after super.finish, which needs
		// swipeHelper from onCreate.
		if (skipExitAnimation) {
			super.finish();
			overridePendingTransition(0, 0);
		} else {
			swipeHelper.cancelAnimation();
			super.finish();
			overridePendingTransition(0, R.anim.slide_out_right);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		swipeHelper = new FragmentSwipeBackLayout(this, this);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.top_bg);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Attached here, after any subclass's onCreate has set its content view.
		swipeHelper.attach(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
