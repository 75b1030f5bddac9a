/*
 * Runs the app's start screen under Robolectric and reports where it leads. Each of two rounds
 * builds FlashActivity, moves the main looper's clock on by two seconds so its timer fires, and
 * reads the intent it started. It then builds that screen from the intent and prints the screen's
 * class with the texts gathered by collect. The two rounds show a first start and a later start
 * side by side.
 */
package com.syritec.zhongce;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start on Robolectric as its host: starts FlashActivity as Android would, twice (a first
 * start, then a later one), lets its 2-second timer run, and prints the screen reached with its
 * visible texts. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	@Test
	public void start() throws Exception {
		for (int i = 1; i <= 2; i++) {
			FlashActivity flash = Robolectric.buildActivity(FlashActivity.class).setup().get();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
			// If the timer has started nothing within the two seconds, next is null and the
			// component lookup on the following line throws, ending the run.
			Intent next = shadowOf(flash).getNextStartedActivity();
			// The intent names its target only by class name, so the class is loaded and narrowed
			// to Activity before it can be built with that intent.
			Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			Activity screen = Robolectric.buildActivity(type, next).setup().get();
			StringBuilder texts = new StringBuilder();
			collect(screen.getWindow().getDecorView(), texts);
			System.out.println("start " + i + ": " + screen.getClass().getSimpleName() + texts);
		}
	}

	/**
	 * Walks the view tree depth first, appending each non-empty TextView's text as " [text]". A
	 * view that is not VISIBLE returns at once, so nothing inside a hidden or gone container is
	 * printed.
	 */
	static void collect(View view, StringBuilder texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append(" [").append(((TextView) view).getText()).append(']');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
