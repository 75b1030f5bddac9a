/*
 * Feeds the brand screen's Gallery with ad banners from the activity's adItems list. With two or
 * more ads it reports a huge count and folds every position back onto the list with a modulo, so
 * the gallery scrolls round without end. Each view is a recycled ImageView that Picasso fills from
 * the ad's picUrl.
 */
package com.syritec.zhongce.supplier;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.syritec.zhongce.R;
import com.squareup.picasso.Picasso;

/**
 * 品牌图适配器
 */

public class BrandGalleryAdapter extends BaseAdapter {
	final BrandActivity activity;

	public BrandGalleryAdapter(BrandActivity a) {
		this.activity = a;
	}
	
    @Override
    public int getCount() {
        // The count is Integer.MAX_VALUE only when there are at least two ads. One or zero ads
        // give the real size, so a single banner doesn't repeat.
        return activity.adItems.size() > 1 ? Integer.MAX_VALUE:activity.adItems.size(); // 无限轮播广告
    }

    @Override
    public Object getItem(int position) {
        return position >= activity.adItems.size() ? position % activity.adItems.size() : position;
    }

    @Override
    public long getItemId(int position) {
        return activity.adItems.size() > 0 && position >= activity.adItems.size() ? position % activity.adItems.size() : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = convertView==null?new ImageView(activity.getApplicationContext()):(ImageView) convertView;

        if (activity.adItems.size() <= 0) return imageView; // 没有广告数据
        // Wraps the virtual position onto the list; for example, with 3 ads, position 7 shows ad 7
        // % 3 = 1.
        int index = position >= activity.adItems.size() ? position % activity.adItems.size() : position;

        imageView.setAdjustViewBounds( true );
        imageView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.WRAP_CONTENT));
        imageView.setScaleType( ImageView.ScaleType.CENTER_CROP );
        String url = activity.adItems.get(index).picUrl;
        Picasso.with(activity.getApplicationContext()) .load(url).placeholder(R.drawable.pinpai_jinxuan).error(R.drawable.pinpai_jinxuan).into(imageView);
        return imageView;
    }
}
