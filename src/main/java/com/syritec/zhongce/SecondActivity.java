/*
 * Shows a swipeable guide of four full-page images with a row of dot indicators beneath. onCreate
 * binds the views, then initPages wraps each drawable in an ImageView, builds one dot per page,
 * hands the pages to a ViewListPagerAdapter and marks the first dot as current. Page changes go to
 * a GuidePageChangeListener that is given the activity.
 */
package com.syritec.zhongce;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.viewpagerindicator.ViewListPagerAdapter;

import java.util.ArrayList;

public class SecondActivity extends Activity
{

    private SecondActivity activity;

    private ViewPager viewPager;
    LinearLayout pointsLayout;
    LinearLayout hiddenPointsLayout;
    ArrayList pageViews;

    int selectedIndex = 0;
    private int[] guideImages = new int[] { R.drawable.qidongye_3,
                                            R.drawable.qidongye_4,
                                            R.drawable.qidongye_5,
                                            R.drawable.qidongye_6
                                          };

    
    /**
	 * dip转为PX
	 */
	private int dpToPx(int dip) {
		// Rounds to the nearest pixel by adding 0.5 before truncating: at density 1.5, 8dp gives
		// 1.5 * 8 + 0.5 = 12.5, cast to 12; at density 2.0 it gives 16.
		float f = getResources().getDisplayMetrics().density;
		return (int) (f * dip + 0.5f);
	}

	private void bindViews() {
		viewPager = (ViewPager) findViewById(R.id.mViewPager);
		pointsLayout = (LinearLayout) findViewById(R.id.pointsGroup);
		hiddenPointsLayout = (LinearLayout) findViewById(R.id.pointsGroup1);
		// The second dot group starts hidden, though it already has a click listener.
		hiddenPointsLayout.setVisibility(View.GONE);
		hiddenPointsLayout.setOnClickListener(new PointsGroupClickListener(this));

	}

	private void initPages() {
		pageViews = new ArrayList();
		for (int i = 0; i < guideImages.length; i++) {
			ImageView imageView = new ImageView(this);
			imageView.setBackgroundResource(guideImages[i]);
			pageViews.add(imageView);
		}
		// Order matters: initPoints sizes the dot row from pageViews, and the first dot can only
		// be enabled once the dots exist.
		initPoints();
		initPager();
		pointsLayout.getChildAt(0).setEnabled(true);
	}

	private void initPager() {
		viewPager.setAdapter(new ViewListPagerAdapter(pageViews));
		viewPager.setOnPageChangeListener(new GuidePageChangeListener(this));
	}

	private void initPoints() {
		// Cleared first so a repeat call does not add a second set of dots.
		pointsLayout.removeAllViews();
		for (int i = 0; i < pageViews.size(); i++) {
			View point = new View(this);
			point.setBackgroundResource(R.drawable.viewpager_points_selector);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dpToPx(8), dpToPx(8));
			// Each dot is 8dp square and all but the first get an 8dp left gap; every dot starts
			// disabled, so the selector drawable shows its disabled state until one is enabled.
			if (i != 0) {
				layoutParams.leftMargin = dpToPx(8);
			}
			point.setLayoutParams(layoutParams);
			point.setEnabled(false);
			pointsLayout.addView(point);
		}
	}


    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.second_main);
		activity = this;
		bindViews();
		initPages();
		
		
    }
}
