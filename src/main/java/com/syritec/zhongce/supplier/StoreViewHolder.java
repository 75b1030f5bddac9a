/*
 * Caches the name and logo views of one store_list_item row and tags the row with itself;
 * StoreListAdapter reads the tag back to reuse recycled rows and rebuilds a row whose tag is
 * missing.
 */
package com.syritec.zhongce.supplier;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syritec.zhongce.R;

class StoreViewHolder {
	TextView titleText;
	ImageView imageView;
	final StoreListAdapter adapter;

	public StoreViewHolder(StoreListAdapter adapter, View contentView) {
		this.adapter = adapter;

		titleText = (TextView) contentView.findViewById(R.id.store_list_tv);
		imageView = (ImageView) contentView.findViewById(R.id.store_list_iv);
		contentView.setTag(this);
	}
}
