/*
 * Starts FlashActivity under Robolectric, advances the main looper's clock past its two-second
 * timer, and checks which screen it opens. That is the guide first, login afterwards, and nothing
 * if the splash was left early.
 */
package com.syritec.zhongce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	/** Starts the launcher as Android would and returns the screen its 2-second timer opens. */
	static Intent launch() {
		FlashActivity flash = Robolectric.buildActivity(FlashActivity.class).setup().get();
		// idleFor moves the paused clock forward, running the timer's delayed callback without
		// real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		return shadowOf(flash).getNextStartedActivity();
	}

	@Test
	public void firstStartShowsGuideAndLaterStartsOpenLogin() {
		Intent first = launch();
		assertEquals(ShowActivity.class.getName(), first.getComponent().getClassName());
		// Setting up the guide screen stores id 10 in the "ok" preferences, after which the next
		// launch is expected to open login.
		assertEquals(10, Robolectric.setupActivity(ShowActivity.class)
				.getSharedPreferences("ok", Context.MODE_PRIVATE).getInt("id", 0));

		Intent later = launch();
		assertEquals(LoginActivity.class.getName(), later.getComponent().getClassName());
	}

	@Test
	public void aSplashLeftBeforeItsTimeOpensNothing() {
		ActivityController<FlashActivity> controller = Robolectric.buildActivity(FlashActivity.class).setup();
		controller.get().onBackPressed();
		// The activity is taken through destroy before the clock moves, so a timer still pending
		// would show up here.
		controller.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertNull(shadowOf(controller.get()).getNextStartedActivity());
	}
}
