/*
 * Captures a view into a bitmap and shows it on a full-screen overlay window with a
 * flash-and-shrink animation. It also writes the bitmap as a PNG, and the seven-argument overload
 * then adds the image to MediaStore and asks for a media scan. A call goes takeScreenshot, then
 * startAnimation, which adds the overlay and builds a two-step AnimatorSet, then a posted
 * LayerStartRunnable, which starts the set, and finally EndActionListener, which runs the finisher
 * and removes the overlay. The helper listener classes read and write the package-private fields
 * (views, bitmap, animatorSet, scale), so these fields are shared state for one run at a time.
 */
package com.syritec.zhongce.qrcode;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.widget.ImageView;

import com.syritec.zhongce.R;
import com.syritec.zhongce.util.Logger;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

@SuppressLint("NewApi")
public class GlobalScreenshot {
	public GlobalScreenshot(Context context) {
		Resources r = context.getResources();
		this.context = context;

		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		container = layoutInflater.inflate(R.layout.global_screenshot, null);
		backgroundView = (ImageView) container
				.findViewById(R.id.global_screenshot_background);
		screenshotView = (ImageView) container
				.findViewById(R.id.global_screenshot);
		flashView = (ImageView) container
				.findViewById(R.id.global_screenshot_flash);

		container.setFocusable(true);
		container.setOnTouchListener(new ConsumeTouchListener(this));

		// This is a TYPE_SYSTEM_ALERT window, which Android only lets the app add with the
		// system-alert-window permission.
		layoutParams = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT, 0, 0,
				WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
				WindowManager.LayoutParams.FLAG_FULLSCREEN
						| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
						| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
						| WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
				PixelFormat.TRANSLUCENT);
		layoutParams.setTitle("ScreenshotAnimation");
		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();

		metrics = new DisplayMetrics();

		// getRealMetrics includes the system bars, so widthPixels and heightPixels are the full
		// screen size.
		display.getRealMetrics(metrics);
		padding = r.getDimensionPixelSize(R.dimen.global_screenshot_bg_padding);
		// The division is in floats. For example, a padding of 20 px on a 1080 px wide screen
		// gives a scale of about 0.0185.
		scale = padding / metrics.widthPixels;
	}

	/**
	 * The fade-in lasts 430 ms. ScreenshotStartListener resets the views at the start and hides
	 * the flash at the end, and FadeUpdateListener uses DelayedInterpolator for the background and
	 * PulseInterpolator for the flash.
	 */
	private ValueAnimator createFadeInAnimator() {
		Interpolator pulseInterpolator = new PulseInterpolator(this);
		Interpolator fadeInterpolator = new DelayedInterpolator(this);
		ValueAnimator fadeAnimator = ValueAnimator.ofFloat(new float[] { 0.0F,
				1.0F });
		fadeAnimator.setDuration(430L);
		fadeAnimator.addListener(new ScreenshotStartListener(this));
		fadeAnimator.addUpdateListener(new FadeUpdateListener(this,
				fadeInterpolator, pulseInterpolator));
		return fadeAnimator;
	}

	/**
	 * Builds the exit step, which starts 500 ms after the fade-in ends. HideViewsListener hides
	 * the views when it finishes.
	 */
	private ValueAnimator createExitAnimator(int width, int height,
			boolean fitSystemWindows, boolean isHasKeyguard) {
		ValueAnimator shrinkAnimator = ValueAnimator.ofFloat(new float[] {
				0.0F, 1.0F });
		shrinkAnimator.setStartDelay(500L);
		shrinkAnimator.addListener(new HideViewsListener(this));
		// Only when both flags are true does the 430 ms eased shrink with a move to the upper left
		// run; otherwise a 320 ms centred scale-and-fade runs.
		if (fitSystemWindows && isHasKeyguard) {
			Interpolator shrinkInterpolator = new EaseOutInterpolator(this);
			float halfWidth = (width - padding * 2.0F) / 2.0F;
			float halfHeight = (height - padding * 2.0F) / 2.0F;
			// 缩小的同时向左上方平移
			PointF offset = new PointF(halfWidth * 0.45F - halfWidth,
					halfHeight * 0.45F - halfHeight);
			shrinkAnimator.setDuration(430L);
			shrinkAnimator.addUpdateListener(new ShrinkUpdateListener(this,
					shrinkInterpolator, offset));
		} else {
			shrinkAnimator.setDuration(320L);
			shrinkAnimator.addUpdateListener(new ScaleUpdateListener(this));
		}
		return shrinkAnimator;
	}

	private void prepare(Context context) {
	}

	/**
	 * If the file cannot be opened, the exception is printed and nothing is written. For PNG
	 * output, Bitmap.compress ignores the quality value of 90.
	 */
	private void saveBitmap(Bitmap bitmap, String path) {
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(path);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		try {
			if (fos != null) {
				bitmap
						.compress(Bitmap.CompressFormat.PNG, 90, fos);
				fos.flush();
				fos.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void saveAndScan(Bitmap bitmap, String path, String name,
			Context context) {
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(path + name);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		try {
			if (fos != null) {
				bitmap
						.compress(Bitmap.CompressFormat.PNG, 90, fos);
				fos.flush();
				fos.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			MediaStore.Images.Media.insertImage(context.getContentResolver(),
					path, name, null);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		Logger.print("====file:// + strFilePath+ strFileName");
		context.sendBroadcast(new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"
						+ path + name)));
	}

	/**
	 * Runs the action synchronously on the calling thread.
	 */
	void runAction(Runnable action) {
		action.run();
	}

	@SuppressLint("NewApi")
	private void startAnimation(Runnable finisher, int w, int h,
			boolean fitSystemWindows, boolean isHasKeyguard) {
		screenshotView.setImageBitmap(bitmap);
		container.requestFocus();

		// A set still left from an earlier call is ended and stripped of its listeners before a
		// new one replaces it in animatorSet.
		if (animatorSet != null) {
			animatorSet.end();
			animatorSet.removeAllListeners();
		}

		// The overlay is added before the animators are built. Their listeners change its child
		// views once the set starts.
		windowManager.addView(container, layoutParams);

		ValueAnimator fadeInAnimation = createFadeInAnimator();
		ValueAnimator exitAnimation = createExitAnimator(w, h,
				fitSystemWindows, isHasKeyguard);

		animatorSet = new AnimatorSet();
		animatorSet.playSequentially(new Animator[] { fadeInAnimation,
				exitAnimation });
		animatorSet.addListener(new EndActionListener(this, finisher));
		// Posting to the container defers the start until after the current message, once the
		// newly added container has been attached. LayerStartRunnable then builds the layer and
		// starts animatorSet.
		container.post(new LayerStartRunnable(this));
	}

	@SuppressLint("NewApi")
	public void takeScreenshot(View view, Runnable finisher,
			boolean fitSystemWindows, boolean isHasKeyguard, String strFilePath) {
		// A null capture skips the animation and saving, but the finisher still runs, right away.
		bitmap = ViewCapture.capture(view);
		if (bitmap == null) {
			prepare(context);
			finisher.run();
		} else {
			// The bitmap is marked opaque and prepared before it is drawn by the animation.
			bitmap.setHasAlpha(false);
			bitmap.prepareToDraw();

			startAnimation(finisher, metrics.widthPixels,
					metrics.heightPixels, fitSystemWindows, isHasKeyguard);
			// Saving runs synchronously right after the animation is scheduled, before the posted
			// start runnable executes.
			saveBitmap(bitmap, strFilePath);
		}
	}

	@SuppressLint("NewApi")
	public void takeScreenshot(View view, Runnable finisher,
			boolean fitSystemWindows, boolean isHasKeyguard,
			String strFilePath, String strFileName, Context context) {
		bitmap = ViewCapture.capture(view);
		if (bitmap == null) {
			// prepare receives the stored context, while saving and scanning use the context
			// passed in.
			prepare(this.context);
			finisher.run();
		} else {
			bitmap.setHasAlpha(false);
			bitmap.prepareToDraw();

			startAnimation(finisher, metrics.widthPixels,
					metrics.heightPixels, fitSystemWindows, isHasKeyguard);
			saveAndScan(bitmap, strFilePath, strFileName, context);

		}
	}

	/**
	 * A fraction equal to padding divided by screen width; every scale listener adds it to its
	 * base scale.
	 */
	float scale;
	private float padding;
	private DisplayMetrics metrics;
	private Display display;
	private WindowManager.LayoutParams layoutParams;
	View container;
	ImageView screenshotView;
	AnimatorSet animatorSet;
	ImageView flashView;
	ImageView backgroundView;
	WindowManager windowManager;
	private Context context;
	/**
	 * Set by each takeScreenshot call and cleared by EndActionListener.
	 */
	Bitmap bitmap;
}
