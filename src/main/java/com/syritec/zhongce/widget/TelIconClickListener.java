/*
 * Starts the dialer from the adapter's context with the order's buyerMobile filled in.
 */
package com.syritec.zhongce.widget;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.syritec.zhongce.model.NewOrderItem;

/**
 * Phone icon of an order row: opens the dialer with the buyer's mobile number.
 */
class TelIconClickListener implements View.OnClickListener {
	final NewOrderListAdapter adapter;
	private final NewOrderItem order;

	TelIconClickListener(NewOrderListAdapter adapter, NewOrderItem order) {
		this.adapter = adapter;
		this.order = order;
	}

	@Override
	public void onClick(View v) {
		// ACTION_DIAL only fills in the number and the user still places the call, so no call
		// permission is needed.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + order.buyerMobile));
		adapter.context.startActivity(intent);
	}
}
