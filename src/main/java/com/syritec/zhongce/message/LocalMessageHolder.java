/*
 * Caches the title, time and check views of one inflated row and stores itself as that row's tag,
 * so LocalMessageAdapter can get it back from a recycled view with getTag.
 */
package com.syritec.zhongce.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syritec.zhongce.R;

class LocalMessageHolder {

	final LocalMessageAdapter owner;
	TextView titleView;
	TextView timeView;
	ImageView checkView;

	public LocalMessageHolder(LocalMessageAdapter adapter, View view) {
		super();
		owner = adapter;
		titleView = (TextView) view.findViewById(R.id.item_tv);
		timeView = (TextView) view.findViewById(R.id.time_tv);
		checkView = (ImageView) view.findViewById(R.id.select_iv);
		view.setTag(this);
	}
}
