/*
 * Finds the title and time views of one inflated row and stores itself as that row's tag, so
 * RemoteMessageAdapter can reuse it.
 */
package com.syritec.zhongce.message;

import android.view.View;
import android.widget.TextView;

import com.syritec.zhongce.R;

class RemoteMessageHolder {

	final RemoteMessageAdapter owner;
	TextView titleView;
	TextView timeView;

	public RemoteMessageHolder(RemoteMessageAdapter adapter, View view) {
		super();
		owner = adapter;
		titleView = (TextView) view.findViewById(R.id.item_tv);
		timeView = (TextView) view.findViewById(R.id.time_tv);
		view.setTag(this);
	}
}
