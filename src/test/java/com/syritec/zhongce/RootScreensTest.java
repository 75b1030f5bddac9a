/*
 * Tests the splash, guide, booking and college screens. It moves the main looper's clock on as
 * needed and reads the intent each screen starts. next removes the recorded intent and returns its
 * target class, so each call consumes one start. It throws if the screen has started nothing.
 */
package com.syritec.zhongce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The start screens (first start, guide) and the travel booking and college screens. */
@RunWith(RobolectricTestRunner.class)
public class RootScreensTest {

	static String next(android.app.Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void firstStartShowsTheGuideAfterFiveSecondsAndLaterStartsOrSkipOpenLogin() {
		FirstActivity first = Robolectric.setupActivity(FirstActivity.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		// After one second the skip label has counted down to 4 seconds.
		assertEquals("跳过4s", first.skipView.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
		// At five seconds in total, the first start opens the guide and closes the splash.
		assertEquals(SecondActivity.class.getName(), next(first));
		assertTrue(first.isFinishing());

		FirstActivity later = Robolectric.setupActivity(FirstActivity.class);
		// Tapping skip opens login at once, without waiting for the timer.
		later.skipView.performClick();
		assertEquals(LoginActivity.class.getName(), next(later));
		// the skipped jump does not start a second screen
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
		assertEquals(null, shadowOf(later).getNextStartedActivity());
	}

	@Test
	public void guideMovesItsDotAndItsLastPageLeadsToLogin() {
		SecondActivity guide = Robolectric.setupActivity(SecondActivity.class);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.mViewPager);
		// The guide has four pages. At first only the first dot is enabled and the login entry is
		// hidden.
		assertEquals(4, pager.getAdapter().getCount());
		assertTrue(guide.pointsLayout.getChildAt(0).isEnabled());
		assertEquals(View.GONE, guide.hiddenPointsLayout.getVisibility());

		// Jumping to the last page moves the enabled dot to that page and reveals the login entry.
		pager.setCurrentItem(3);
		assertTrue(guide.pointsLayout.getChildAt(3).isEnabled());
		assertTrue(!guide.pointsLayout.getChildAt(0).isEnabled());
		assertEquals(View.VISIBLE, guide.hiddenPointsLayout.getVisibility());
		guide.hiddenPointsLayout.performClick();
		assertEquals(LoginActivity.class.getName(), next(guide));
	}

	@Test
	public void bookingEntriesOpenTheirPagesAndCollegeLeadsHome() {
		PreBookActivity book = Robolectric.setupActivity(PreBookActivity.class);
		book.findViewById(R.id.ysl_rela_hotel).performClick();
		Intent hotel = shadowOf(book).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), hotel.getComponent().getClassName());
		assertEquals("酒店预订", hotel.getStringExtra("title"));
		// The hotel entry opens the web screen with the booking title and a URL ending in the
		// hotel action.
		assertTrue(hotel.getStringExtra("url").endsWith("715917.html?action=hotel"));

		College college = Robolectric.setupActivity(College.class);
		assertEquals("星河学堂", ((TextView) college.findViewById(R.id.head_text_title)).getText().toString());
		college.findViewById(R.id.head_img_left).performClick();
		assertEquals(MainActivity.class.getName(), next(college));
		assertTrue(college.isFinishing());
	}

	@Test
	public void aSplashLeftBeforeItsTimeOpensNothing() {
		ActivityController<FirstActivity> controller = Robolectric.buildActivity(FirstActivity.class).setup();
		// Back is pressed, then the activity is paused, stopped and destroyed before its five
		// seconds are up.
		controller.get().onBackPressed();
		controller.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
		// After six seconds nothing has been started, and the count preference is still 0.
		assertEquals(null, shadowOf(controller.get()).getNextStartedActivity());
		assertEquals(0, controller.get().getSharedPreferences("count", 0).getInt("count", 0));
	}
}
