/*
 * Shows income records in a swipeable pager of four IncomeFragment tabs whose set depends on
 * tabType, taken from the launching intent or from restored state. onCreate restores the user
 * session and tabType, fills fragments, then attaches the pager adapter and tab indicator, opening
 * on the first tab. The header buttons close the screen, open income search for the same tabType,
 * or, for tabType 0 only, open the branch office screen.
 */
package com.syritec.zhongce.income;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;

import com.syritec.zhongce.R;
import com.syritec.zhongce.SwipeFragmentActivity;
import com.syritec.zhongce.branch.BranchOfficeActivity;
import com.syritec.zhongce.model.UserSession;
import com.syritec.zhongce.widget.RoundImageView;
import com.syritec.zhongce.util.Logger;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;

public class AllIncomeActivity extends SwipeFragmentActivity implements OnPageChangeListener, View.OnClickListener {
	/**
	 * One row per tabType, one entry per tab; tabType must be 0 or 1 or the lookups index past the
	 * array.
	 */
	static final String[][] titles = new String[][] { { "", "", "", "" },
			{ "", "", "", "" } };
	int tabType = 0;

	/**
	 * Filter value for each tab, paired by index with titles.
	 */
	private static final String[][] values = new String[][] { { "0", "1", "2", "3" }, { "0", "1", "2", "3" } };
	ArrayList fragments = new ArrayList();
	public RoundImageView avatar;

	private void initFragments() {
		// For tabType 1 this adds four fragments with values 0, 1, 2 and 3, in tab order.
		for (int i = 0; i < titles[tabType].length; i++) {
			IncomeFragment fragment = new IncomeFragment(tabType, values[tabType][i]);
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
		case R.id.edit_search:
			Intent intent = new Intent(this, IncomeSearchActivity.class);
			intent.putExtra("type", tabType);
			startActivity(intent);
			break;
		case R.id.text_shop:
			startActivity(new Intent(this, BranchOfficeActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragmentactivit_split);
		avatar = (RoundImageView) findViewById(R.id.user_photo_riv);
		if (savedInstanceState != null) {
			Logger.log("AllIncomeActivity", "restore instatnce");
			// Restores the session singleton saved by onSaveInstanceState, together with the tab
			// type.
			UserSession.setInstance((UserSession) savedInstanceState.getSerializable("userinfo"));
			tabType = savedInstanceState.getInt("type", 0);
		} else {
			tabType = getIntent().getIntExtra("type", 0);
		}
		// Only tabType 0 shows the shop entry and wires its click; otherwise text_shop keeps its
		// layout visibility.
		if (tabType == 0) {
			findViewById(R.id.text_shop).setVisibility(View.VISIBLE);
			findViewById(R.id.text_shop).setOnClickListener(this);
		}

		findViewById(R.id.edit_search).setOnClickListener(this);
		findViewById(R.id.head_img_left).setOnClickListener(this);
		initFragments();
		AllIncomePagerAdapter mAdapter = new AllIncomePagerAdapter(this, getSupportFragmentManager());
		ViewPager mPager = (ViewPager) findViewById(R.id.mViewPager);
		mPager.setAdapter(mAdapter);
		TabPageIndicator mIndicator = (TabPageIndicator) findViewById(R.id.indicator);
		mIndicator.setViewPager(mPager);
		mIndicator.setOnPageChangeListener(this);
		mIndicator.setCurrentItem(0);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Logger.log("AllIncomeActivity", "onSaveInstanceState");
		outState.putSerializable("userinfo", UserSession.getInstance());
		outState.putInt("type", tabType);
		super.onSaveInstanceState(outState);
	}
}
