/*
 * Lists check records in a pager of five CheckRecordFragment tabs, one unfiltered and four
 * filtered by a status value. onCreate only sets the layout and restores the user session;
 * onResume configures the header, reads account_type, builds the fragments and attaches the pager
 * and indicator. A RESULT_OK from a started activity makes the next onResume open the third tab
 * instead of the first.
 */
package com.syritec.zhongce.income;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.widget.TextView;

import com.syritec.zhongce.R;
import com.syritec.zhongce.SwipeFragmentActivity;
import com.syritec.zhongce.model.UserSession;
import com.syritec.zhongce.util.Logger;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;

public class CheckRecordActivity extends SwipeFragmentActivity implements OnPageChangeListener, View.OnClickListener {
	static final String[] titles = new String[] { "", "", "", "",
			"" };

	// the first tab has no status filter
	private static final String[] values = new String[] { null, "0", "1", "2", "3" };

	ArrayList fragments = new ArrayList();
	String accountType;
	TextView screeningText;
	private boolean jumpToThirdTab = false;

	private void initFragments() {
		for (int i = 0; i < titles.length; i++) {
			// Each fragment gets its tab index, the account type and its status filter; for
			// example index 2 gets status 1.
			CheckRecordFragment fragment = new CheckRecordFragment(i, accountType, values[i]);
			fragments.add(fragment);
		}
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_img_left:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragmentactivity_order);
		if (savedInstanceState != null) {
			Logger.log("AccountManagerActivity", "restore instatnce");
			UserSession.setInstance((UserSession) savedInstanceState.getSerializable("userinfo"));
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Logger.log("AccountManagerActivity", "onSaveInstanceState");
		outState.putSerializable("userinfo", UserSession.getInstance());
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// onActivityResult runs before onResume on return, so this flag is read by the onResume
		// that follows.
		if (resultCode == RESULT_OK) {
			jumpToThirdTab = true;
		} else {
			jumpToThirdTab = false;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		findViewById(R.id.check_deal_ll).setVisibility(View.GONE);
		screeningText = (TextView) findViewById(R.id.text_screening_tv);
		screeningText.setVisibility(View.VISIBLE);
		screeningText.setText("");
		// Read before initFragments because every fragment is built with it.
		accountType = getIntent().getStringExtra("account_type");

		findViewById(R.id.head_img_left).setOnClickListener(this);
		// The pager is set up here rather than in onCreate, so it is rebuilt each time the screen
		// resumes.
		initFragments();
		CheckRecordPagerAdapter mAdapter = new CheckRecordPagerAdapter(this, getSupportFragmentManager());
		ViewPager mPager = (ViewPager) findViewById(R.id.mViewPager);
		mPager.setAdapter(mAdapter);
		TabPageIndicator mIndicator = (TabPageIndicator) findViewById(R.id.indicator);
		mIndicator.setViewPager(mPager);
		mIndicator.setOnPageChangeListener(this);
		if (jumpToThirdTab) {
			mIndicator.setCurrentItem(2);
			// Cleared so later resumes without a fresh result open the first tab.
			jumpToThirdTab = false;
		} else {
			mIndicator.setCurrentItem(0);
		}

	}

}
