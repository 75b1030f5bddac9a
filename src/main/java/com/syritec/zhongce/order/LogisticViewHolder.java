/*
 * Caches the line, info and time TextViews of one inflated logistics_item row, so LogisticAdapter
 * can rebind a recycled row without repeating the findViewById lookups.
 */
package com.syritec.zhongce.order;

import android.view.View;
import android.widget.TextView;

import com.syritec.zhongce.R;

class LogisticViewHolder {

	final LogisticAdapter adapter;

	TextView lineView;

	TextView infoView;

	TextView timeView;

	public LogisticViewHolder(LogisticAdapter adapter, View itemView) {
		this.adapter = adapter;
		lineView = ((TextView) itemView.findViewById(R.id.item_line));
		infoView = ((TextView) itemView.findViewById(R.id.item_text_info));
		timeView = ((TextView) itemView.findViewById(R.id.item_text_time));
	}
}
