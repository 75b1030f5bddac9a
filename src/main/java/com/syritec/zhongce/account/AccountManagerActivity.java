/*
 * Shows a four-tab bill screen whose pages are AccountListFragment instances served by
 * AccountPagerAdapter. onCreate first restores the UserSession singleton from the saved bundle,
 * then builds the fragments, pager and tab indicator, and finally styles the status bar.
 * onSaveInstanceState writes the session into the bundle under the same "userinfo" key that
 * onCreate reads back. titles and orderTypes are parallel arrays, so tab i gets orderTypes[i].
 */
package com.syritec.zhongce.account;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.syritec.zhongce.R;
import com.syritec.zhongce.SwipeFragmentActivity;
import com.syritec.zhongce.model.UserSession;
import com.syritec.zhongce.util.Logger;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;

public class AccountManagerActivity extends SwipeFragmentActivity implements
		OnPageChangeListener, OnClickListener {

	/**
	 * Page titles; their count fixes the number of tabs, fragments and pager pages.
	 */
	static final String[] titles = new String[] { "全部", "已收入", "进行中", "转出记录" };
	/**
	 * Matched to titles by index, so it needs at least titles.length entries.
	 */
	private static final int[] orderTypes = new int[] { -1, 0, 1, 2 };

	/**
	 * Filled by initFragments and read by index in AccountPagerAdapter.getItem.
	 */
	ArrayList fragments = new ArrayList<Fragment>();

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The header's left image closes the screen; clicks on other ids do nothing.
		case R.id.head_img_left:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int status) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragmentactivity_account);
		// On recreation the session singleton is put back before any fragment is built.
		if (savedInstanceState != null) {
			Logger.log("AccountManagerActivity", "restore instatnce");
			UserSession
					.setInstance((UserSession) savedInstanceState
							.getSerializable("userinfo"));
		}
		findViewById(R.id.head_img_left).setOnClickListener(this);
		((TextView) findViewById(R.id.head_text_title)).setText("我的账单");
		// Must run before the adapter is created, because getItem reads this list. After
		// recreation, FragmentPagerAdapter reattaches the fragments the manager restored instead
		// of calling getItem, so those fragments get their values from their saved arguments.
		initFragments();
		AccountPagerAdapter adapter = new AccountPagerAdapter(
				this, getSupportFragmentManager());

		ViewPager pager = (ViewPager) findViewById(R.id.mViewPager);
		pager.setAdapter(adapter);

		TabPageIndicator mIndicator = (TabPageIndicator) findViewById(R.id.indicator);
		mIndicator.setViewPager(pager);
		mIndicator.setOnPageChangeListener(this);
		// Starts on the first tab.
		mIndicator.setCurrentItem(0);

		if (Build.VERSION.SDK_INT >= 19) {
			//状态栏透明
			setTranslucentStatus(true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.top_bg);
	}

	/**
	 * Sets or clears only the translucent-status bit and keeps the other window flags. The
	 * attributes are assigned back so that the window applies the change.
	 */
	@TargetApi(19)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	private void initFragments() {
		int i = 0;
		while (i < titles.length) {
			// The tab index i becomes refreshType. For example, the third tab gets refreshType 2
			// and orderTypes[2], which is 1.
			AccountListFragment fragment = new AccountListFragment(i,
					orderTypes[i]);
			fragments.add(fragment);
			i++;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Logger.log("AccountManagerActivity", "onSaveInstanceState");
		// Stored under the key that onCreate reads back.
		outState.putSerializable("userinfo", UserSession.getInstance());
		super.onSaveInstanceState(outState);
	}
}
