/*
 * Feeds the add-goods photo grid from the activity's parallel imagePaths and imageTypes lists.
 * Each cell is a plain ImageView filled through Picasso. An add-button cell follows the chosen
 * images until six are picked.
 */
package com.syritec.zhongce.shop;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.syritec.zhongce.R;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;

public class PhotoGridAdapter extends BaseAdapter {
	final AddGoodActivity activity;

	public PhotoGridAdapter(AddGoodActivity addGoodActivity, Context context) {
		super();
		activity = addGoodActivity;
	}

	// one extra cell for the add button while fewer than 6 images are chosen
	@Override
	public int getCount() {
		// For example, 3 paths give 4 cells, the last being the add button; 6 paths give exactly
		// 6.
		return activity.imagePaths.size() < 6 ? activity.imagePaths.size() + 1 : activity.imagePaths.size();
	}

	@Override
	public Object getItem(int position) {
		// Items are just their positions; the grid reads data straight from the activity lists.
		return Integer.valueOf(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Recycled views are reused. Layout params are reset every time, so a reused cell gets the
		// same wrap-content sizing.
		if (view == null) {
			view = new ImageView(activity.getApplicationContext());
		}
		
		ImageView imageView = (ImageView)view;		
		imageView.setAdjustViewBounds(true);
		imageView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.WRAP_CONTENT, Gallery.LayoutParams.WRAP_CONTENT));
		// The index equal to the list size exists only when getCount added the extra cell, so this
		// branch never runs with six images.
		if (position == activity.imagePaths.size()){
			imageView.setImageDrawable(activity.addIcon);
		} else if(activity.imageTypes.get(position) == 1){
			// type 1 is a local file, anything else is a remote path
			Picasso.with(activity.getApplicationContext())
			.load(new File(activity.imagePaths.get(position)))
			.memoryPolicy(MemoryPolicy.NO_CACHE)
			.placeholder(R.drawable.pinpai_small)
			.error(R.drawable.pinpai_small)
			.resize(activity.addIcon.getMinimumWidth(), activity.addIcon.getMinimumHeight())
			.into(imageView);
		}else{
			// Both loaders skip the memory cache and resize to the add icon's minimum size, so
			// every photo cell matches the add button.
			Picasso.with(activity.getApplicationContext())
			.load("" + activity.imagePaths.get(position))
			.memoryPolicy(MemoryPolicy.NO_CACHE)
			.placeholder(R.drawable.pinpai_small)
			.error(R.drawable.pinpai_small)
			.resize(activity.addIcon.getMinimumWidth(), activity.addIcon.getMinimumHeight())
			.into(imageView);
		}
		return view;		
	}
}
