/*
 * Opens the system's message composer for an order's buyer, started from the adapter's context.
 */
package com.syritec.zhongce.widget;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.syritec.zhongce.model.NewOrderItem;

/**
 * Message icon of an order row: opens a text message to the buyer's mobile number.
 */
class MessageIconClickListener implements View.OnClickListener {
	final NewOrderListAdapter adapter;
	private final NewOrderItem order;

	MessageIconClickListener(NewOrderListAdapter adapter, NewOrderItem order) {
		this.adapter = adapter;
		this.order = order;
	}

	@Override
	public void onClick(View v) {
		// A null buyerMobile ends up in the smsto URI as the text "null".
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + order.buyerMobile));
		adapter.context.startActivity(intent);
	}
}
