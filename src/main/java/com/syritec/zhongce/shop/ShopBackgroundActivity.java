/*
 * Lets the user choose a shop background from the camera or the album and returns its path.
 * onCreate shows any incoming "url_background", but stores it only when it is a local path. A
 * camera result is compressed from a temp file into a fixed bg.png, while an album result takes
 * the first returned image. Either result is checked with isFileUsable. Confirming returns
 * backgroundUrl as "url_background" with RESULT_OK. That value can be null if the image was
 * rejected or the original was a web URL.
 */
package com.syritec.zhongce.shop;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.syritec.zhongce.BaseActivity;
import com.syritec.zhongce.PicSelectActivity;
import com.syritec.zhongce.R;
import com.syritec.zhongce.util.Logger;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public class ShopBackgroundActivity extends BaseActivity implements View.OnClickListener {
	ImageView backgroundImageView;
	String tempImagePath;
	String backgroundUrl;
	
	// 2 = camera, 4 = album
	private int requestCode = 1;
	
	/**
	 * Starts the camera writing to a fixed temp.png and returns sdcardPath plus path as the final
	 * file. With no SD card path the camera is not started and null is returned.
	 */
	private String captureImage(int type, String path) {
		String filepath = null;

		String sdcardPath = getSdcardPath();
		if(sdcardPath != null) {
			Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			tempImagePath = sdcardPath + "/zhongceshangwu/goods/temp.png";
			filepath = sdcardPath + path; 
			imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(tempImagePath)));
			startActivityForResult(imageCaptureIntent, type);
		}
		return filepath;
	}

	@Override
	protected void initContent() {
		setContentView(R.layout.shop_background);
	}

	@Override
	public Object createData() {
		return null;
	}

	@Override
	public void onDataLoaded(Object result) {
	}

	@Override
	public void refresh() {
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK) {
			if(requestCode == 2) {
				// backgroundUrl already holds the bg.png path that captureImage returned at click
				// time, so compression writes the temp photo there.
				compressImage(tempImagePath, backgroundUrl);
				
				if(!isFileUsable(backgroundUrl)) {
					// Cleared on rejection so that confirming returns null instead of an unusable
					// file.
					backgroundUrl = null;
					showToast("图片大小超过1MB，不适合上传，请重新拍摄");
				} else {
					// NO_CACHE makes Picasso read the file again, so a new photo written to the
					// same bg.png path is not shown stale from memory.
					Picasso.with(getApplicationContext())
					.load(new File(backgroundUrl))
					.memoryPolicy(MemoryPolicy.NO_CACHE)
					.placeholder(R.drawable.pic)
					.error(R.drawable.pic)
					.fit()
					.into(backgroundImageView);
				}
				
			} else if(requestCode == 4) {
				// Only the first entry is used; the picker was launched with "nums" set to 1.
				ArrayList<String> photoArray = data.getStringArrayListExtra("images");
				backgroundUrl = photoArray.get(0);	
				
				Logger.log("===url_background:" + backgroundUrl);
				
				if(!isFileUsable(backgroundUrl)) {
					backgroundUrl = null;
					showToast("图片大小超过1MB，不适合上传，请重新拍摄");
				} else {
					Picasso.with(getApplicationContext())
					.load(new File(backgroundUrl))
					.memoryPolicy(MemoryPolicy.NO_CACHE)
					.placeholder(R.drawable.pic)
					.error(R.drawable.pic)
					.fit()
					.into(backgroundImageView);
				}
				
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.right_tv:
			Intent intent = new Intent();
			// Can be null when no usable local image is chosen or loaded.
			intent.putExtra("url_background", backgroundUrl);
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.camera_tv:
			requestCode = 2;
			backgroundUrl = captureImage(requestCode, "/zhongceshangwu/goods/bg.png");
			break;
		case R.id.album_tv:
			requestCode = 4;
			Intent imagesIntent = new Intent(this, PicSelectActivity.class);
			imagesIntent.putExtra("nums", 1);
			startActivityForResult(imagesIntent, requestCode);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setTitleText("");
		setRightText("", this);
		
		findViewById(R.id.camera_tv).setOnClickListener(this);
		findViewById(R.id.album_tv).setOnClickListener(this);
		
		backgroundImageView = (ImageView)findViewById(R.id.background_iv);
		
		Intent intent = getIntent();
		String url = intent.getStringExtra("url_background");
		
		// An http URL is only displayed and not stored, so confirming without a new pick returns
		// null. A local path is stored and returned unchanged.
		if(url != null) {
			if(url.startsWith("http")) {
				Picasso.with(getApplicationContext())
				.load(url)
				.placeholder(R.drawable.pic)
				.error(R.drawable.pic)
				.fit()
				.into(backgroundImageView);
				
			} else {
				backgroundUrl = url;
				
				Picasso.with(getApplicationContext())
				.load(new File(url))
				.memoryPolicy(MemoryPolicy.NO_CACHE)
				.placeholder(R.drawable.pic)
				.error(R.drawable.pic)
				.fit()
				.into(backgroundImageView);
			}
		}
	}
	
}
