/*
 * Shows the image file named by the "path" extra, loading it with Picasso past the memory cache so
 * that a file rewritten at the same path shows its current content, with the same drawable used
 * while loading and on error; tapping the image is handled by PreviewCloseClickListener.
 */
package com.syritec.zhongce;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;

public class PreviewActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.previewdialog);
		Intent intent = getIntent();
		String path = intent.getStringExtra("path");
		ImageView imageView = (ImageView) findViewById(R.id.preview_iv);
		Picasso.with(this).load(new File(path))
		.memoryPolicy(MemoryPolicy.NO_CACHE)
		.placeholder(R.drawable.pinpai_small)
		.error(R.drawable.pinpai_small).into(imageView);
		imageView.setOnClickListener(new PreviewCloseClickListener(this));
	}
}
