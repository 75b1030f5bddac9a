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
		return activity.imagePaths.size() < 6 ? activity.imagePaths.size() + 1 : activity.imagePaths.size();
	}

	@Override
	public Object getItem(int i) {
		return Integer.valueOf(i);
	}

	@Override
	public long getItemId(int i) {
		return (long)i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		if (view == null) {
			view = new ImageView(activity.getApplicationContext());
		}
		
		ImageView imageview = (ImageView)view;		
		imageview.setAdjustViewBounds(true);
		imageview.setLayoutParams(new Gallery.LayoutParams(-2, -2));
		if (i == activity.imagePaths.size()){
			imageview.setImageDrawable(activity.addIcon);
		} else if(activity.imageTypes.get(i) == 1){
			// type 1 is a local file, anything else is a remote path
			Picasso.with(activity.getApplicationContext())
			.load(new File(activity.imagePaths.get(i)))
			.memoryPolicy(MemoryPolicy.NO_CACHE)
			.placeholder(R.drawable.pinpai_small)
			.error(R.drawable.pinpai_small)
			.resize(activity.addIcon.getMinimumWidth(), activity.addIcon.getMinimumHeight())
			.into(imageview);
		}else{
			Picasso.with(activity.getApplicationContext())
			.load("" + activity.imagePaths.get(i))
			.memoryPolicy(MemoryPolicy.NO_CACHE)
			.placeholder(R.drawable.pinpai_small)
			.error(R.drawable.pinpai_small)
			.resize(activity.addIcon.getMinimumWidth(), activity.addIcon.getMinimumHeight())
			.into(imageview);
		}
		return view;		
	}
}
