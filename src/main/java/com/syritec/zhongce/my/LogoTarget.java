package com.syritec.zhongce.my;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class LogoTarget implements Target {
	final MyShopActivity activity;

	LogoTarget(MyShopActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onBitmapFailed(Drawable errorDrawable) {

	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
		// Stores a bitmap made from the loaded one as the shop's share image.
		activity.shareBitmap = Bitmap.createBitmap(bitmap);

	}

	@Override
	public void onPrepareLoad(Drawable placeHolderDrawable) {
		// Fetches logoPath directly on a worker thread (Picasso calls this on the main thread, where
		// network access is refused); onBitmapLoaded also sets shareBitmap. A malformed URL or an IO
		// error only prints a stack trace.
		new Thread() {
			@Override
			public void run() {
				URL imgUrl;
				try {
					imgUrl = new URL(activity.logoPath);
					HttpURLConnection conn = (HttpURLConnection) imgUrl
							.openConnection();
					conn.setDoInput(true);
					conn.connect();
					InputStream is = conn.getInputStream();
					activity.shareBitmap = BitmapFactory.decodeStream(is);
					is.close();
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}.start();

	}
}
