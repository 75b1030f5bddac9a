/*
 * Looks up the image, title, commission subtitle, price and the select and selected icons of a
 * provide_grvid cell once. It then stores itself as the cell's tag, so ShopGoodsAdapter can rebind
 * a recycled cell directly.
 */
package com.syritec.zhongce.supplier;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syritec.zhongce.R;

class ShopGoodsViewHolder {

	final ShopGoodsAdapter adapter;
	ImageView image;
	TextView titleView, subtitleView, brokerageView;
	ImageView selectView, selectedView;

	public ShopGoodsViewHolder(ShopGoodsAdapter a, View convertView) {
		this.adapter = a;
		image = (ImageView)convertView.findViewById(R.id.image_provide);
		titleView = (TextView)convertView.findViewById(R.id.provide_textView_title);
		subtitleView = (TextView)convertView.findViewById(R.id.provide_textView_title2);
		brokerageView = (TextView)convertView.findViewById(R.id.provide_textView_brokerage);
		selectView = (ImageView)convertView.findViewById(R.id.provide_img_select);
		selectedView = (ImageView)convertView.findViewById(R.id.provide_img_selected);
		convertView.setTag(this);
	}
}
